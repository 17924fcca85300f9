package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

/**
 * Снимает спиннер и показывает ошибку.
 */
internal fun DiscountCouponState.withStatusChecked(): DiscountCouponState =
    copy(isBusy = false, isError = true)
