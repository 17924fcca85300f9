/*
 * Copies the current countdown value into the view model's UI state.
 */
package ru.ixvaza.cart.loyalty.addgift

import kotlin.jvm.internal.Ref
import uistate.CartAddGiftUiState

internal class StartCodeTimerSecondsState(
    private val viewModel: CartAddGiftViewModel,
    private val secondsLeft: Ref.IntRef
) {
    suspend operator fun invoke(cartAddGiftUiState: CartAddGiftUiState): CartAddGiftUiState {
        // The element is read when invoked, not when this object is built, so changes to the
        // shared IntRef before invocation are reflected.
        return viewModel.state.copy(
            timerSeconds = secondsLeft.element
        )
    }
}
