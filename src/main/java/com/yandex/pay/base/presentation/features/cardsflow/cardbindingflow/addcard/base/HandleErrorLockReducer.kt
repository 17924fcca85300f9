/*
 * Reducer for errors that must block the user. It sets the lock to LOCK_USER_ACTIONS and replaces
 * any current message with a hint that has no action.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import store.ReducerScope
import state.AddCardState
import viewstate.AddCardLockState
import viewstate.AddCardMessage

internal class HandleErrorLockReducer(
    private val model: BaseAddCardViewModel
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        // Card details and every other view-state field are carried over unchanged. Only the lock
        // and the message differ from the incoming state.
        return model.updateState(
            state,
            state.viewState.copy(
                lockState = AddCardLockState.Locked(InteractiveState.LOCK_USER_ACTIONS),
                message = AddCardMessage.Hint(hasAction = false, action = null)
            )
        )
    }
}
