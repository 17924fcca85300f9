/*
 * Stores the typed email and clears any earlier email error text.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

internal fun DiscountCouponState.emailChange(
    email: String
): DiscountCouponState = this.copy(
    email = email,
    emailErrorResource = ""
)
