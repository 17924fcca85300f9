/*
 * Sets the current step to the result a ResultAction carries; any other action type fails the
 * cast.
 */
package ru.ixvaza.app.presentation.discountCoupon

import nz.DiscountCouponAction
import nz.DiscountCouponState

internal fun DiscountCouponState.handleAction(
    action: DiscountCouponAction
): DiscountCouponState = this.copy(
    currentStep = (action as DiscountCouponAction.ResultAction).result
)
