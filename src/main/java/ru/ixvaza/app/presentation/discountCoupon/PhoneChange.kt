package ru.ixvaza.app.presentation.discountCoupon

import formatting.getFormattedPhoneNumber
import state.DiscountCouponState

/**
 * Обновление состояния с новым номером телефона.
 *
 * @param phone номер телефона.
 */
private fun DiscountCouponState.withPhone(phone: String): DiscountCouponState = copy(
    phone = phone.getFormattedPhoneNumber()
)
