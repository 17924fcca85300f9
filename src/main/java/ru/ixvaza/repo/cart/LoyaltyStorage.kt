package ru.ixvaza.repo.cart

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyResult

class LoyaltyStorage {
    private val _mapFlow = MutableStateFlow(mutableMapOf<String, LoyaltyResult>())
    val mapFlow: StateFlow<MutableMap<String, LoyaltyResult>>
        get() = _mapFlow

    fun clear() {
        _mapFlow.value = mutableMapOf()
    }

    /**
     * The shared map is changed in place and set again, so a flow that compares values may not
     * emit for this change.
     */
    fun putResult(result: LoyaltyResult) {
        val map = mapFlow.value
        map[result.data.number] = result
        _mapFlow.value = map
    }
}
