package ru.ixvaza.repo.cart

import kotlinx.coroutines.flow.k_2
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyResult
import xu.h_2

class LoyaltyStorage {
    private val _mapFlow = ResponseFieldMarshaller.a(mutableMapOf<String, LoyaltyResult>())
    val mapFlow: QueryDocumentMinifier<MutableMap<String, LoyaltyResult>>
        get() = _mapFlow

    fun clear() {
        _mapFlow.a(mutableMapOf())
    }

    /**
     * The shared map is changed in place and set again, so a flow that compares values may not
     * emit for this change.
     */
    fun putResult(result: LoyaltyResult) {
        val map = mapFlow.value
        map[result.data.key] = result
        _mapFlow.a(map)
    }
}
