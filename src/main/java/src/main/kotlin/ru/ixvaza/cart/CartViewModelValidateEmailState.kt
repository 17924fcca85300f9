/*
 * Recomputes whether the contact email is valid. A blank email counts as valid, and any other
 * email is checked by EmailValidator.
 */
package ru.ixvaza.cart

import b40.EmailValidator
import ru.ixvaza.cart.mvi.CartState

internal fun validateEmailState(state: CartState): CartState {
    val email = state.contactForm.email

    return state.copy(
        contactForm = state.contactForm.copy(
            isEmailValid = email.isBlank() || EmailValidator.isValid(email)
        )
    )
}
