package ru.ixvaza.app.type

import api.EnumType

/**
 * Review period units. This companion defines no fromRawValue, unlike most siblings.
 */
enum class ProductReviewPeriodEnum(override val rawValue: String) : EnumType {
    DAYS("DAYS"),
    MONTHS("MONTHS"),
    YEARS("YEARS"),
    UNKNOWN__("UNKNOWN__");

    companion object
}
