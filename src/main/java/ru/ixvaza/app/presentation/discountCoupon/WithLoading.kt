/*
 * Marks the state as loading and clears isSubscribed in one copy.
 */
package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState

private fun DiscountCouponState.withLoading(): DiscountCouponState =
    copy(isLoading = true, isSubscribed = false)
