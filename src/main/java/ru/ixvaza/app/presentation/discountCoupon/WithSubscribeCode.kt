/*
 * Returns a copy holding the given subscribe code, with other fields unchanged.
 */
package ru.ixvaza.app.presentation.discountCoupon

import state.DiscountCouponState

private fun DiscountCouponState.withSubscribeCode(code: String): DiscountCouponState =
    copy(subscribeCode = code)
