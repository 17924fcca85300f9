/*
 * Reduces each emitted card list into the store through ObserveCardsReducer. As a result, every
 * emission rebuilds the cards section of the state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import com.yandex.pay.core.mvi.components.reduce
import store.StoreScope
import state.AddCardState
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCardsCollector(
    private val store: StoreScope<AddCardState>,
    private val model: BaseAddCardViewModel
) : FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        store reduce ObserveCardsReducer(model, value)
    }
}
