/*
 * Sets the name error to blank when the name is empty or its trimmed form passes isValid;
 * otherwise it sets the localized error string.
 */
package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.app.R
import state.DiscountCouponState
import validation.isValid

private fun DiscountCouponState.validateName(viewModel: DiscountCouponViewModel): DiscountCouponState =
    copy(
        nameErrorField = if (name.isEmpty() || name.trim().isValid())
            ""
        else
            viewModel.resourceRepository.getString(R.string.discount_coupon_name_error)
    )
