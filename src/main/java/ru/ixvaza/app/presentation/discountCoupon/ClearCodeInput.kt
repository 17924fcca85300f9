package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

/**
 * Сбрасывает состояние поля кода.
 */
internal fun DiscountCouponState.clearCodeInput(): DiscountCouponState = copy(
    errorMessage = null
)
