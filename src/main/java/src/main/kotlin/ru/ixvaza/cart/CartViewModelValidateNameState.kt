/*
 * Recomputes the contact name's error text, using an empty string when there is no error.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

private fun CartViewModel.validateNameState(
    state: CartState,
    fromTerm: Boolean,
): CartState {
    val name = state.contactForm.name

    return state.copy(
        contactForm = state.contactForm.copy(
            nameError = if (!fromTerm || name.trim().isNotEmpty()) {
                nameValidator.validate(name).value ?: ""
            } else {
                ""
            }
        )
    )
}
