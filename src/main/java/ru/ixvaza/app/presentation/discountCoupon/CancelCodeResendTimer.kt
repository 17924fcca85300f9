package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

/**
 * Сбрасывает состояние таймера повторной отправки кода.
 */
internal fun DiscountCouponState.cancelCodeResendTimer(): DiscountCouponState =
    copy(canRequestCode = false, timerSeconds = "")
