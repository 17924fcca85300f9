/*
 * Sets the card number to the barcode string and clears its invalid flag, starting from the view
 * model's state.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal class SetGiftCardFromBarcodeState(
    private val viewModel: CartAddGiftViewModel,
    private val barcode: String
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        // Unlike typed text changes, isErrorShown is kept unchanged here.
        return viewModel.state.copy(
            cardNumber = barcode,
            isCardNumberInvalid = false
        )
    }
}
