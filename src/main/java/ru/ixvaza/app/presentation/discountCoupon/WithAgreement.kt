package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

/**
 * Сохраняет согласие на обработку персональных данных.
 */
internal fun DiscountCouponState.withAgreement(agreed: Boolean): DiscountCouponState =
    copy(isAgreementChecked = agreed)
