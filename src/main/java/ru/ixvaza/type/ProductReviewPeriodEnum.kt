/*
 * Decodes a product review period string to DAYS, MONTHS or YEARS through fromRawValue, which
 * returns UNKNOWN__ for any other string, matched case-sensitively.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ProductReviewPeriodEnum(val rawValue: String) {
    DAYS("DAYS"),

    MONTHS("MONTHS"),

    YEARS("YEARS"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        /**
         * Holds the schema name and the three values; being private, it is visible only within
         * this enum.
         */
        private val type: EnumType =
                EnumType(
                "ProductReviewPeriodEnum",
                listOf(
                        "DAYS",
                        "MONTHS",
                        "YEARS",
                        )
                )

        fun fromRawValue(rawValue: String): ProductReviewPeriodEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
