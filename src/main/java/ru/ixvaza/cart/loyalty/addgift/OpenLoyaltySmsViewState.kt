/*
 * Switches the add-gift UI state to the SMS view by copying the view model's current state, not
 * the argument.
 */
package ru.ixvaza.cart.loyalty.addgift

import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import uistate.CartAddGiftUiState

internal class OpenLoyaltySmsViewState(
    private val viewModel: CartAddGiftViewModel
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        return viewModel.state.copy(activeView = ActiveView.SMS)
    }
}
