/*
 * Moves to the phone-verify step and hides the progress indicator that handleRecaptchaStart turned
 * on.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

internal fun DiscountCouponState.handleRecaptchaPhoneVerify(): DiscountCouponState = this.copy(
    currentStep = DiscountCouponStep.PHONE_VERIFY,
    showProgress = false
)
