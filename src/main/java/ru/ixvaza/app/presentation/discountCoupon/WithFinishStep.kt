/*
 * Moves the state to the FINISH step and clears isSubscribed in one copy, keeping all other
 * fields.
 */
package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.presentation.discountCoupon.mvi.DiscountCouponState
import ru.ixvaza.app.presentation.discountCoupon.model.DiscountCouponStep

private fun DiscountCouponState.withFinishStep(): DiscountCouponState =
    copy(step = DiscountCouponStep.FINISH, isSubscribed = false)
