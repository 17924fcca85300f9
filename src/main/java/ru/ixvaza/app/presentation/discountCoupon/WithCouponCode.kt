package ru.ixvaza.app.presentation.discountCoupon

import n30.CouponCodeFormatter
import nz.DiscountCouponState

/**
 * Подставляет переданный код купона, прогнав его через [CouponCodeFormatter.format].
 */
internal fun DiscountCouponState.withCouponCode(code: String): DiscountCouponState =
    copy(codeInput = CouponCodeFormatter.format(code))
