/*
 * Returns to the default view, marks success and resets the SMS coupon count to 3.
 */
package ru.ixvaza.cart.loyalty.addgift

import ru.ixvaza.cart.loyalty.addgift.mvi.ActiveView
import uistate.CartAddGiftUiState

internal fun couponSmsShowDefault(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        activeView = ActiveView.DEFAULT,
        isSuccess = true,
        smsCouponCount = 3
    )
}
