/*
 * Reducer that reads the current AddCardState from a ReducerScope, sets its view state to
 * interactive user input with a closed ThreeDsChallengeMessage error, and returns whatever the
 * view model's updateState builds from the old state and the new view state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstore.AddCardState
import addcardview.AddCardLockState
import addcardview.AddCardMessage
import com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract.InteractiveState
import store.ReducerScope

internal class BaseAddCardViewModelThreeDsChallengeReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope) -> AddCardState {

    override fun invoke(reducer: ReducerScope): AddCardState {
        return reducer.state<AddCardState>().toOtpUserInput()
    }

    private fun AddCardState.toOtpUserInput(): AddCardState {
        val newViewState = viewState.copy(
            lockState = AddCardLockState.Interactive(InteractiveState.USER_INPUT),
            message = AddCardMessage.Error(
                isClosed = true,
                ThreeDsChallengeMessage,
            )
        )

        // The old state and the new view state are both passed in, so the view model decides how
        // they merge.
        return model.updateState(this, newViewState)
    }
}
