/*
 * Empties the entered SMS code and disables resending, building on the view model's current state.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal class StartCodeTimerState(
    private val viewModel: CartAddGiftViewModel
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        return viewModel.state.copy(smsCode = "", isResendAvailable = false)
    }
}
