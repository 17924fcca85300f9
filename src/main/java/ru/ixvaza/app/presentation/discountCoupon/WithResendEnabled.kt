/*
 * Enables resending and resets resendCode to an empty string.
 */
package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

private fun DiscountCouponState.withResendEnabled(): DiscountCouponState = copy(
    isResendEnabled = true, resendCode = ""
)
