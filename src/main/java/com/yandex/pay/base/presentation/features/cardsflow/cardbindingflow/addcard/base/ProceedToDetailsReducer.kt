/*
 * Handles a request to proceed to the details step. It unlocks the form, stores the result through
 * model.updateState, and submits a ProceedToDetailsBlock built from that stored state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardSideEffect
import com.yandex.pay.core.mvi.components.intent
import store.ReducerScope

internal class ProceedToDetailsReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        val viewState = reducer.state.viewState.copy(
            lock = AddCardLockState.Unlocked
        )

        val newState = model.updateState(reducer.state, viewState)

        // The block is built after updateState, so it checks the unlocked state this reducer
        // returns.
        model.intent(ProceedToDetailsBlock(state = newState))

        return newState
    }
}
