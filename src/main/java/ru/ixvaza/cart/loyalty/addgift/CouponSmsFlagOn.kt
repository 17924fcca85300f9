/*
 * Copies the view model's state with the SMS coupon view shown.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun couponSmsFlagOn(model: CartAddGiftViewModel): CartAddGiftUiState = with(model) {
    state.copy(
        isSmsCouponView = true
    )
}
