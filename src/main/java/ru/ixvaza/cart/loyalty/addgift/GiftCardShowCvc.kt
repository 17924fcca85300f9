/*
 * Switches to the CVC view with an empty field and three attempts, the count that
 * cvcErrorDecrement lowers.
 */
package ru.ixvaza.cart.loyalty.addgift

import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import uistate.CartAddGiftUiState

internal fun giftCardShowCvc(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        activeView = ActiveView.CVC,
        cvcFieldValue = "",
        cvcErrorCount = 3
    )
}
