package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

/**
 * Starting a load also clears the subscription flag.
 */
private fun DiscountCouponState.withLoading(): DiscountCouponState =
    copy(isLoading = true, isSubscribed = false)
