/*
 * Handles any other add-card event. It locks user actions and sets the message through
 * model.updateState: a Cancel event gets a dialog with value false and no callback, and every
 * other event gets the Processing message.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardevents.AddStateEvent
import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardMessage
import addcardui.AddCardSideEffect
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import store.ReducerScope

internal class ReduceOtherReducer(
    private val model: BaseAddCardViewModel,
    private val event: AddStateEvent,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        return reducer.state.viewState.run {
            model.updateState(
                reducer.state,
                viewState = copy(
                    lock = AddCardLockState.Locked(
                        interactiveState = InteractiveState.LOCK_USER_ACTIONS
                    ),
                    message = if (event is AddStateEvent.Cancel) {
                        AddCardMessage.Dialog(
                            value = false,
                            callback = null
                        )
                    } else {
                        AddCardMessage.Processing
                    }
                )
            )
        }
    }
}
