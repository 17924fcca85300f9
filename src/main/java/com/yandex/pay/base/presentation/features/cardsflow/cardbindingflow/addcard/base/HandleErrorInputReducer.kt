/*
 * Reducer applied after an input error. It locks the screen in USER_INPUT mode and chooses the
 * hint according to whether the current card details pass the model's form check.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import store.ReducerScope
import state.AddCardState
import viewstate.AddCardLockState
import viewstate.AddCardMessage

internal class HandleErrorInputReducer(
    private val model: BaseAddCardViewModel
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        val viewState = state.viewState
        return model.updateState(
            state,
            viewState.copy(
                lockState = AddCardLockState.Locked(InteractiveState.USER_INPUT),
                message = if (model.isFormValid(viewState.cardDetails)) {
                    // A valid form gets a hint with an action, but that action is HandleErrorNoOp
                    // and does nothing. An invalid form gets a hint with no action.
                    AddCardMessage.Hint(hasAction = true, HandleErrorNoOp)
                } else AddCardMessage.Hint(hasAction = false, action = null)
            )
        )
    }
}
