/*
 * Switches back to the default view and sets isSuccess, leaving smsCouponCount as it was, unlike
 * couponSmsShowDefault.
 */
package ru.ixvaza.cart.loyalty.addgift

import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import uistate.CartAddGiftUiState

internal fun giftCardShowDefault(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        activeView = ActiveView.DEFAULT,
        isSuccess = true
    )
}
