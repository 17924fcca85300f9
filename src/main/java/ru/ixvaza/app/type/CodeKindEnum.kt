/*
 * Maps raw code-kind strings to enum constants by exact match.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class CodeKindEnum(override val rawValue: String) : EnumValue {
    MAIN("MAIN"),
    DEPARTMENT("DEPARTMENT"),
    PRODUCT("PRODUCT"),
    SECTION("SECTION"),
    LANDING("LANDING"),
    STATIC("STATIC"),
    UNKNOWN("UNKNOWN"),
    NEWS("NEWS"),
    AUTH("AUTH"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * UNKNOWN is a real constant matched only by the string "UNKNOWN", and every other
         * unmatched string, such as "main", falls to UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): CodeKindEnum =
            values().find { it.rawValue == rawValue } ?: CodeKindEnum.UNKNOWN__
    }
}
