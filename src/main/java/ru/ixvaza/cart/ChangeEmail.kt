/*
 * Stores the trimmed email and turns the email error display on.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.changeEmail(email: String) = copy(
    contactForm = contactForm.copy(
        showEmailError = true,
        email = email.trim()
    )
)
