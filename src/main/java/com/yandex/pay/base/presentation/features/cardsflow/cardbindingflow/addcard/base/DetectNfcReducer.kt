/*
 * Reducer that turns on NFC in the form. It copies the view state with withNfc(true) applied to
 * the form state and hands the result to the model's updateState.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import store.ReducerScope
import state.AddCardState

internal class DetectNfcReducer(
    private val model: BaseAddCardViewModel
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        return model.updateState(
            state,
            state.viewState.copy(formState = state.viewState.formState.withNfc(true))
        )
    }
}
