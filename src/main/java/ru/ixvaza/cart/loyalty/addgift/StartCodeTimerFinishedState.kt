/*
 * Marks the code timer as stopped and enables resending, leaving timerSeconds at its last value.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal class StartCodeTimerFinishedState(
    private val viewModel: CartAddGiftViewModel
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        return viewModel.state.copy(isTimerRunning = false, isResendAvailable = true)
    }
}
