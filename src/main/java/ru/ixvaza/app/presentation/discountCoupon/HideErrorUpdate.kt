/*
 * Hides the error display and leaves the rest of the state unchanged.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponState

internal fun DiscountCouponState.hideError(): DiscountCouponState = this.copy(
    showError = false
)
