/*
 * Returns a copy of the state with isSubscribed cleared and other fields unchanged.
 */
package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState

private fun DiscountCouponState.withNotSubscribed(): DiscountCouponState = copy(isSubscribed = false)
