/*
 * Handles the CVV field gaining focus. It unlocks the form and sets the message through
 * model.updateState, leaving the card details unchanged. The message becomes a dialog when
 * model.isFormValid accepts the details already in state, and is cleared otherwise.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardMessage
import addcardui.AddCardSideEffect
import store.ReducerScope

internal class CvvFocusReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        return reducer.state.viewState.run {
            model.updateState(
                reducer.state,
                viewState = copy(
                    lock = AddCardLockState.Unlocked,
                    message = if (model.isFormValid(cardDetails)) {
                        // The callback is the no-op object, so the dialog gets no follow-up action
                        // from this reducer.
                        AddCardMessage.Dialog(
                            value = true,
                            callback = CvvFocusNoop,
                        )
                    } else {
                        AddCardMessage.None
                    }
                )
            )
        }
    }
}
