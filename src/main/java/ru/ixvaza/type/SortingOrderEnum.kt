/*
 * Carries the sort direction ASC or DESC as its GraphQL string, with UNKNOWN__ for anything else;
 * fromRawValue does the lookup.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class SortingOrderEnum(val rawValue: String) {
    ASC("ASC"),

    DESC("DESC"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        val type: EnumType =
                EnumType(
                "SortingOrderEnum",
                listOf(
                        "ASC",
                        "DESC",
                        )
                )

        /**
         * "DESC" returns DESC on the second comparison, while "desc" returns UNKNOWN__ because
         * matching is case-sensitive.
         */
        fun fromRawValue(rawValue: String): SortingOrderEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
