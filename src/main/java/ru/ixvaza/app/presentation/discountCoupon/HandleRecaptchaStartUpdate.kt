/*
 * Turns on the progress indicator; handleRecaptchaPhoneVerify later turns it off.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

internal fun DiscountCouponState.handleRecaptchaStart(): DiscountCouponState = this.copy(
    showProgress = true
)
