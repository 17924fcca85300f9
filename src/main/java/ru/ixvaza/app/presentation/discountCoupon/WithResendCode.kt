/*
 * Stores the given resend code and sets isResendEnabled to false.
 */
package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

private fun DiscountCouponState.withResendCode(code: String): DiscountCouponState =
    copy(resendCode = code, isResendEnabled = false)
