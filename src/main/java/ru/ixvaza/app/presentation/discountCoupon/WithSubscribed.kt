package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

/**
 * Sets only the flag; the subscribe code and step stay unchanged.
 */
private fun DiscountCouponState.withSubscribed(): DiscountCouponState =
    copy(isSubscribed = true)
