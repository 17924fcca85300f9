/*
 * Copies the view model's state with only isContinueLoading switched on.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun continueClickFlagOn(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        isContinueLoading = true
    )
}
