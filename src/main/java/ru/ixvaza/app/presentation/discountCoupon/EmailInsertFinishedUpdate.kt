/*
 * Sets the email error text once input finishes; an empty or valid email leaves it empty.
 */
package ru.ixvaza.app.presentation.discountCoupon

import e50.EmailValidator
import nz.DiscountCouponState
import ru.ixvaza.app.R

internal fun DiscountCouponState.emailInsertFinished(
    model: DiscountCouponViewModel
): DiscountCouponState = this.copy(
    emailErrorResource = if (this.email.isEmpty() || EmailValidator.isValid(this.email)) {
        ""
    } else {
        model.resourceRepository.getString(R.string.discount_coupon_wrong_email_format)
    }
)
