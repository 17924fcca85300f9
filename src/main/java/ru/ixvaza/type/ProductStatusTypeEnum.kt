/*
 * Maps a product status tone string to NEGATIVE, NEUTRAL or POSITIVE, with UNKNOWN__ for anything
 * else; the companion type carries the three schema names.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ProductStatusTypeEnum(val rawValue: String) {
    NEGATIVE("NEGATIVE"),

    NEUTRAL("NEUTRAL"),

    POSITIVE("POSITIVE"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        val type: EnumType =
                EnumType(
                "ProductStatusTypeEnum",
                listOf(
                        "NEGATIVE",
                        "NEUTRAL",
                        "POSITIVE",
                        )
                )

        /**
         * Linear scan in declaration order: "POSITIVE" returns POSITIVE on the third comparison,
         * and any other string, lowercase forms included, falls through to UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ProductStatusTypeEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
