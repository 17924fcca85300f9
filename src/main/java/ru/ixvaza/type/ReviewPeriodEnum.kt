/*
 * Decodes a review period bucket string into LESS_THAN_MONTH, FEW_MONTHS or MORE_THAN_YEAR,
 * falling back to UNKNOWN__; its strings differ from those of ProductReviewPeriodEnum, so the two
 * enums are not interchangeable.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ReviewPeriodEnum(val rawValue: String) {
    LESS_THAN_MONTH("LESS_THAN_MONTH"),

    FEW_MONTHS("FEW_MONTHS"),

    MORE_THAN_YEAR("MORE_THAN_YEAR"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        val type: EnumType =
                EnumType(
                "ReviewPeriodEnum",
                listOf(
                        "LESS_THAN_MONTH",
                        "FEW_MONTHS",
                        "MORE_THAN_YEAR",
                        )
                )

        /**
         * Returns the constant whose rawValue equals the argument exactly: "FEW_MONTHS" gives
         * FEW_MONTHS, while "DAYS" gives UNKNOWN__ here.
         */
        fun fromRawValue(rawValue: String): ReviewPeriodEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
