/*
 * Reducer for an edited CVV. It stores the new value and a status built from the focused flag,
 * keeps the old invalid flag only while focused is false, and then picks a message.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import cardfield.CardField
import store.ReducerScope
import state.AddCardState
import viewstate.AddCardMessage
import carddetails.CvvInput

internal class OnCvvChangedReducer(
    private val model: BaseAddCardViewModel,
    private val value: String,
    private val focused: Boolean
) : (ReducerScope<AddCardState>) -> AddCardState {

    override fun invoke(scope: ReducerScope<AddCardState>): AddCardState {
        val state = scope.state
        val viewState = state.viewState
        // isInvalid keeps the old flag until the CVV passes validation, which clears it.
        val cardDetails = viewState.cardDetails.copy(
            cvvInput = CvvInput(
                value = value,
                isInvalid = viewState.cardDetails.cvvInput.isInvalid && !focused,
                status = model.invokeCreateStatus(
                    isFocused = focused,
                    cardField = CardField.CVV
                )
            )
        )
        // The message is chosen in order. If the form is valid with isCvvValid set to focused, it
        // gets a no-op hint. Otherwise an unfocused CVV sets Empty and a focused one keeps the
        // existing message. Validity is read from the previous card details, not the updated
        // cardDetails.
        return model.updateState(
            state,
            viewState.copy(
                message = if (model.isFormValid(viewState.cardDetails, isCvvValid = focused)) {
                    AddCardMessage.Hint(hasAction = true, OnCvvChangedNoOp)
                } else if (!focused) {
                    AddCardMessage.Empty
                } else viewState.message,
                cardDetails = cardDetails
            )
        )
    }
}
