/*
 * Stores the typed SMS code and turns smsCouponEnabled off; couponSmsDecrement turns it back on.
 */
package ru.ixvaza.cart.loyalty.addgift

import uistate.CartAddGiftUiState

internal fun smsCodeUpdate(
    model: CartAddGiftViewModel,
    code: String
): CartAddGiftUiState = with(model) {
    state.copy(
        smsCode = code,
        smsCouponEnabled = false
    )
}
