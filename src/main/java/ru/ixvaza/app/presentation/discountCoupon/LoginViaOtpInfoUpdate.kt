package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/*
* Переходим к шагу INFO и скрываем прогресс.
* */
internal fun DiscountCouponState.loginViaOtpInfo(): DiscountCouponState = this.copy(
    currentStep = DiscountCouponStep.INFO,
    showProgress = false
)
