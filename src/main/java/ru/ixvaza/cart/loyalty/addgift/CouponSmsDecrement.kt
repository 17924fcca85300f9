/*
 * Enables the SMS coupon and stores one less than count; for example, count 3 stores 2.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun couponSmsDecrement(
    model: CartAddGiftViewModel,
    count: Int
): CartAddGiftUiState = with(model) {
    state.copy(
        smsCouponEnabled = true,
        smsCouponCount = count - 1
    )
}
