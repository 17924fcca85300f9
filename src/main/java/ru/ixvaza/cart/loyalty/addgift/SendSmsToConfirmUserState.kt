/*
 * Clears only the error flag, copying every other field from the view model's current state.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal class SendSmsToConfirmUserState(
    private val viewModel: CartAddGiftViewModel
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        return viewModel.state.copy(isErrorShown = false)
    }
}
