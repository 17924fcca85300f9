/*
 * Copies the view model's cart state with exitMessage replaced; null is allowed.
 */
package ru.ixvaza.cart

internal fun CartViewModel.cartStateWithMessage(message: String?) =
    cartState.copy(exitMessage = message)
