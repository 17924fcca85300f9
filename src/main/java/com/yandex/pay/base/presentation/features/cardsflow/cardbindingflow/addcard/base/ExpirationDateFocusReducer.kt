/*
 * Handles the expiration date field gaining focus. It unlocks the form and picks the message from
 * the current card details, saving it through model.updateState. The card details themselves are
 * not changed.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.base

import addcardstate.AddCardState
import addcardui.AddCardLockState
import addcardui.AddCardMessage
import addcardui.AddCardSideEffect
import carddata.isValid
import store.ReducerScope

internal class ExpirationDateFocusReducer(
    private val model: BaseAddCardViewModel,
) : (ReducerScope<AddCardState, AddCardSideEffect>) -> AddCardState {
    override fun invoke(reducer: ReducerScope<AddCardState, AddCardSideEffect>): AddCardState {
        return reducer.state.viewState.run {
            model.updateState(
                reducer.state,
                viewState = copy(
                    lock = AddCardLockState.Unlocked,
                    message = when {
                        // Checked first, so a fully valid form always shows the dialog, whatever
                        // the individual field states are.
                        model.isFormValid(cardDetails) -> AddCardMessage.Dialog(
                            value = true,
                            callback = ExpirationDateFocusNoop,
                        )
                        // A valid card number with an invalid date enables the action. Its
                        // callback, ExpirationDateFocusAction, later sends the NavigateToDetails
                        // side effect. Any other combination disables the action and sets no
                        // callback.
                        cardDetails.cardNumber.value.isValid() &&
                                !cardDetails.expirationDate.value.isValid() -> {
                            AddCardMessage.Action(
                                value = true,
                                callback = ExpirationDateFocusAction(model),
                            )
                        }
                        else -> AddCardMessage.Action(
                            value = false,
                            callback = null,
                        )
                    }
                )
            )
        }
    }
}
