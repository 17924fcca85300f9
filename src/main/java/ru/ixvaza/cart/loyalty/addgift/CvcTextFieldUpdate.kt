/*
 * Stores the given string as the CVC field value, keeping every other field as it was.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun cvcTextFieldUpdate(
    model: CartAddGiftViewModel,
    value: String
): CartAddGiftUiState = with(model) {
    state.copy(
        cvcFieldValue = value
    )
}
