package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

/**
 * Only the subscription flag is reset; every other field stays unchanged.
 */
private fun DiscountCouponState.withNotSubscribed(): DiscountCouponState = copy(isSubscribed = false)
