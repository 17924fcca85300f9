/*
 * Copies the view model's state with the SMS coupon view hidden.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun couponSmsFlagOff(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        isSmsCouponView = false
    )
}
