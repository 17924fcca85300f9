/*
 * Lists five step values, in declaration order, for the discount coupon screens.
 */
package ru.ixvaza.app.presentation.discountCoupon.model

enum class DiscountCouponStep {
    PHONE, PHONE_VERIFY, ALREADY_PARTICIPANT, INFO, FINISH
}
