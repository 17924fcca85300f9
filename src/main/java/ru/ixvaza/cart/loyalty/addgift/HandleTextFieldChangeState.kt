package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

/**
 * Clears both error flags on every edit so a stale validation error never survives new input.
 */
internal class HandleTextFieldChangeState(
    private val viewModel: CartAddGiftViewModel,
    private val text: String
) {
    // The passed state is ignored; the view model's current state is copied instead.
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        return viewModel.state.copy(cardNumber = text, isCardNumberInvalid = false, isErrorShown = false)
    }
}
