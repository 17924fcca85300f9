package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

/**
 * Возвращает пользователя на шаг ввода телефона.
 */
internal fun DiscountCouponState.backToPhone(): DiscountCouponState = copy(
    step = DiscountCouponStep.PHONE
)
