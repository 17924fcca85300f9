/*
 * Reducer that rebuilds the cards section of the view state from an observed card list and the NFC
 * popup hint cache.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import store.ReducerScope
import state.AddCardState
import viewstate.CardsState

internal class ObserveCardsReducer(
    private val model: BaseAddCardViewModel,
    private val list: List<*>?
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        // isInitialState is true only for a non-null empty list. For example, [] gives true, while
        // null or a one-card list gives false. The hint cache is read each time the reducer runs.
        return model.updateState(
            state,
            state.viewState.copy(
                cards = CardsState(
                    isInitialState = list != null && list.isEmpty(),
                    hintHasBeenShown = model.popupNfcHintCache.isShown()
                )
            )
        )
    }
}
