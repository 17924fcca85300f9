/*
 * Works on a state directly, lowering cvcErrorCount by one and clearing the typed CVC.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun cvcErrorDecrement(state: CartAddGiftUiState): CartAddGiftUiState = with(state) {
    copy(
        cvcErrorCount = state.cvcErrorCount - 1,
        cvcFieldValue = ""
    )
}
