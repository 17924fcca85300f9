/*
 * Applies a new expiration date to the add-card form. It builds a new expiration field from the
 * date, the validation facade's error and a status derived from the caller's valid flag. It then
 * unlocks the form and picks a message from form and date validity, saving both through
 * model.updateState.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardMessage
import addcardui.AddCardSideEffect
import carddata.ExpirationDate
import carddata.ValidatedField
import cardfields.CardField
import store.ReducerScope

internal class ExpirationDateChangedReducer(
    private val model: BaseAddCardViewModel,
    private val expirationDate: ExpirationDate,
    private val valid: Boolean,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        return reducer.state.viewState.run {
            // The error comes from validateExpiration, while the status comes from the valid flag
            // passed in. The two are computed separately, and both are stored.
            val nextCardDetails = cardDetails.copy(
                expirationDate = ValidatedField(
                    value = expirationDate,
                    error = model.validationFacade.validateExpiration(expirationDate),
                    status = model.createStatus(valid, CardField.EXPIRATION_DATE)
                )
            )

            model.updateState(
                reducer.state,
                viewState = copy(
                    lock = AddCardLockState.Unlocked,
                    message = when {
                        // The form check reads the card details held before this change, with the
                        // incoming valid flag substituted for the expiration date.
                        model.isFormValid(cardDetails, isExpirationDateValid = valid) -> AddCardMessage.Dialog(
                            value = true,
                            callback = ExpirationDateChangedNoop,
                        )
                        // Reached only when the whole form is not valid. An invalid date turns the
                        // action off with no callback. A valid date falls through to else and
                        // keeps the current message.
                        !valid -> AddCardMessage.Action(
                            value = false,
                            callback = null,
                        )
                        else -> message
                    },
                    cardDetails = nextCardDetails,
                )
            )
        }
    }
}
