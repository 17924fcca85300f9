/*
 * Reducer for card-number focus. It always unlocks the form and replaces the message according to
 * the current status of the number input.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import store.ReducerScope
import state.AddCardState
import viewstate.AddCardLockState
import viewstate.AddCardMessage
import carddetails.CardNumberChecks

internal class OnCardNumberFocusReducer(
    private val model: BaseAddCardViewModel
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        val viewState = state.viewState
        return model.updateState(
            state,
            viewState.copy(
                lockState = AddCardLockState.Unlocked,
                message = if (CardNumberChecks.isHintNeeded(viewState.cardDetails.cardNumberInput.status)) {
                    AddCardMessage.Tooltip(
                        action = OnCardNumberFocusAction(model)
                    )
                } else {
                    AddCardMessage.None
                }
            )
        )
    }
}
