/*
 * Maps a shop type string to one of five constants, falling back to UNKNOWN__ so a shop of an
 * unlisted type still decodes; type carries the five schema names.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ShopTypeEnum(val rawValue: String) {
    IXVAZA("IXVAZA"),

    IXVAZA_ON_SALE_POINT("IXVAZA_ON_SALE_POINT"),

    KIBERMARKET("KIBERMARKET"),

    TVOYDOM("TVOYDOM"),

    JURA("JURA"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        val type: EnumType =
                EnumType(
                "ShopTypeEnum",
                listOf(
                        "IXVAZA",
                        "IXVAZA_ON_SALE_POINT",
                        "KIBERMARKET",
                        "TVOYDOM",
                        "JURA",
                        )
                )

        /**
         * Case-sensitive equality over values() in declaration order: "JURA" is found on the fifth
         * comparison, while "Jura" returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ShopTypeEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
