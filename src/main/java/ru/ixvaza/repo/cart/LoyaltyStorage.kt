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
     * A copy of the shared map is changed and set, so a flow that compares values
     * emits for this change.
     */
    @Synchronized
    fun putResult(result: LoyaltyResult) {
        val map = mapFlow.value.toMutableMap()
        map[result.data.number] = result
        _mapFlow.value = map
    }
}
