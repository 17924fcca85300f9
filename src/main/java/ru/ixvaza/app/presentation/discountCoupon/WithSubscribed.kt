/*
 * Returns a copy with isSubscribed set to true and other fields unchanged.
 */
package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState

private fun DiscountCouponState.withSubscribed(): DiscountCouponState =
    copy(isSubscribed = true)
