package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

/**
 * Показывает спиннер на время проверки статуса.
 */
internal fun DiscountCouponState.withStatusChecking(): DiscountCouponState =
    copy(isBusy = true)
