/*
 * Turns on the progress indicator; loginViaOtp later turns it off.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

internal fun DiscountCouponState.loginViaOtpLoading(): DiscountCouponState = this.copy(
    showProgress = true
)
