/*
 * Stores the name cut to its first 100 characters and clears the name error.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

internal fun DiscountCouponState.nameChange(
    name: String
): DiscountCouponState = this.copy(
    name = name.take(100),
    nameErrorResource = ""
)
