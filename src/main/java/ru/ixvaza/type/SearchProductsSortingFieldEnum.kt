/*
 * Names the field a product search can be sorted by, POPULARITY, PRICE or RATING, decoded by
 * fromRawValue with UNKNOWN__ as the fallback for unrecognised strings.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class SearchProductsSortingFieldEnum(val rawValue: String) {
    POPULARITY("POPULARITY"),

    PRICE("PRICE"),

    RATING("RATING"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        /**
         * Private, so the three schema names it lists are visible only within this enum.
         */
        private val type: EnumType =
                EnumType(
                "SearchProductsSortingFieldEnum",
                listOf(
                        "POPULARITY",
                        "PRICE",
                        "RATING",
                        )
                )

        /**
         * "PRICE" returns PRICE on the second comparison; an unlisted field such as "NAME" returns
         * UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): SearchProductsSortingFieldEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
