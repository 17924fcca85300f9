/*
 * Reducer for an edited card number. It rebuilds the number input and the network image, then
 * picks the message from the focused flag and the lock state.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import store.ReducerScope
import state.AddCardState
import viewstate.AddCardLockState
import viewstate.AddCardMessage
import cardfield.CardField
import carddetails.CardNumberInput
import cardimage.format

internal class OnCardNumberChangedReducer(
    private val model: BaseAddCardViewModel,
    private val value: String,
    private val focused: Boolean
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        val viewState = state.viewState
        // isInvalid comes from checkNumber on the new value, and the network image is formatted
        // from that same value. The field status depends on the focused flag that the caller
        // supplies.
        val cardDetails = viewState.cardDetails.copy(
            cardNumberInput = CardNumberInput(
                value = value,
                isInvalid = model.validationFacade.checkNumber(value),
                status = model.invokeCreateStatus(
                    isFocused = focused,
                    cardField = CardField.NUMBER
                )
            ),
            networkImage = model.networkImageFacade.format(value),
        )

        return model.updateState(
            state,
            viewState.copy(
                message = if (focused && viewState.lockState == AddCardLockState.Unlocked) {
                    AddCardMessage.Tooltip(
                        action = OnCardNumberChangedAction(model)
                    )
                } else if (!focused && viewState.lockState == AddCardLockState.Unlocked) {
                    AddCardMessage.None
                } else if (model.isFormValid(viewState.cardDetails, focused)) {
                    AddCardMessage.Hint(hasAction = true, action = OnCardNumberChangedNoOp)
                } else AddCardMessage.None,
                cardDetails = cardDetails
            )
        )
    }
}
