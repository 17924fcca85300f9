package ru.ixvaza.app.presentation.discountCoupon

import ru.ixvaza.repo.shared.UiState

/** The last result the coupon's code indicator was given (DiscountCouponScreen's CodeIndicator). */
data class CodeIndicatorState(val value: UiState? = null)
