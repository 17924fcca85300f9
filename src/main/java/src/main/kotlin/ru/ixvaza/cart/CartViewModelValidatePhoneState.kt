/*
 * Recomputes the contact phone's error text, using an empty string when there is no error.
 */
package ru.ixvaza.cart

import n30.PhoneValidator
import ru.ixvaza.cart.mvi.CartState

private fun CartViewModel.validatePhoneState(
    state: CartState,
    fromTerm: Boolean,
): CartState {
    val phone = state.contactForm.phone

    return state.copy(
        contactForm = state.contactForm.copy(
            phoneError = when {
                // With fromTerm set, a phone that PhoneValidator.isEmpty accepts is not flagged.
                // Any other phone gets the validator's value, or an empty string.
                fromTerm && PhoneValidator.isEmpty(phone) -> ""

                else -> phoneValidator.validate(phone).value ?: ""
            }
        )
    )
}
