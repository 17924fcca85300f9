/*
 * Maps each logistics item code that a GraphQL response can carry to a Kotlin constant, keeping
 * the wire string in rawValue. Decoding goes through fromRawValue, which scans the constants in
 * declaration order and falls back to UNKNOWN__ when no string matches, so a code the enum does
 * not list still decodes instead of failing. The companion type lists the same names as an Apollo
 * EnumType, without UNKNOWN__.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Every rawValue here is identical to its constant's name, but fromRawValue compares only
 * rawValue, so a renamed constant still decodes as long as its string is kept.
 */
enum class ProductLogisticsItemCodeEnum(val rawValue: String) {
    DELIVERY_SMS("DELIVERY_SMS"),

    DELIVERY_IXVAZA("DELIVERY_IXVAZA"),

    DELIVERY_NIGHTTONIGHT("DELIVERY_NIGHTTONIGHT"),

    DELIVERY_DPD("DELIVERY_DPD"),

    DELIVERY_STRIZH("DELIVERY_STRIZH"),

    DELIVERY_DPD_PCL("DELIVERY_DPD_PCL"),

    DELIVERY_DOSTAVISTA("DELIVERY_DOSTAVISTA"),

    DELIVERY_IXVAZA_SAME_DAY_CODE("DELIVERY_IXVAZA_SAME_DAY_CODE"),

    DELIVERY_TODAY_IXVAZA_FROM_STOCK("DELIVERY_TODAY_IXVAZA_FROM_STOCK"),

    DELIVERY_TOMORROW_IXVAZA("DELIVERY_TOMORROW_IXVAZA"),

    DELIVERY_PEC_EASYWAY_AUDD("DELIVERY_PEC_EASYWAY_AUDD"),

    DELIVERY_MIELE("DELIVERY_MIELE"),

    DELIVERY_IXVAZA_MOSCOW_CITY("DELIVERY_IXVAZA_MOSCOW_CITY"),

    SBERLOGISTICS_SBKE("SBERLOGISTICS_SBKE"),

    DELIVERY_FROM_SHOP_IXVAZA("DELIVERY_FROM_SHOP_IXVAZA"),

    PICKUP_IXVAZA("PICKUP_IXVAZA"),

    PICKUP_BOXBERRY("PICKUP_BOXBERRY"),

    PICKUP_IXVAZA_ON_SALE_POINT("PICKUP_IXVAZA_ON_SALE_POINT"),

    CDEK_62COUR("CDEK_62COUR"),

    CDEK_137COUR("CDEK_137COUR"),

    CDEK_482COUR("CDEK_482COUR"),

    AUTO_TRANSFER_TO_VORONEZH_PROMO("AUTO_TRANSFER_TO_VORONEZH_PROMO"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        /**
         * Holds the schema enum name and the 22 declared values in the same order as the
         * constants, with UNKNOWN__ left out; a new code must be added both here and as a
         * constant.
         */
        val type: EnumType =
                EnumType(
                "ProductLogisticsItemCodeEnum",
                listOf(
                        "DELIVERY_SMS",
                        "DELIVERY_IXVAZA",
                        "DELIVERY_NIGHTTONIGHT",
                        "DELIVERY_DPD",
                        "DELIVERY_STRIZH",
                        "DELIVERY_DPD_PCL",
                        "DELIVERY_DOSTAVISTA",
                        "DELIVERY_IXVAZA_SAME_DAY_CODE",
                        "DELIVERY_TODAY_IXVAZA_FROM_STOCK",
                        "DELIVERY_TOMORROW_IXVAZA",
                        "DELIVERY_PEC_EASYWAY_AUDD",
                        "DELIVERY_MIELE",
                        "DELIVERY_IXVAZA_MOSCOW_CITY",
                        "SBERLOGISTICS_SBKE",
                        "DELIVERY_FROM_SHOP_IXVAZA",
                        "PICKUP_IXVAZA",
                        "PICKUP_BOXBERRY",
                        "PICKUP_IXVAZA_ON_SALE_POINT",
                        "CDEK_62COUR",
                        "CDEK_137COUR",
                        "CDEK_482COUR",
                        "AUTO_TRANSFER_TO_VORONEZH_PROMO",
                        )
                )

        /**
         * Exact, case-sensitive match: "DELIVERY_SMS" returns DELIVERY_SMS, while "delivery_sms"
         * or any unlisted code returns UNKNOWN__; passing "UNKNOWN__" itself also returns
         * UNKNOWN__ because that constant's rawValue matches.
         */
        fun fromRawValue(rawValue: String): ProductLogisticsItemCodeEnum {
            // values() builds a fresh array on every call, so each lookup allocates once and makes
            // up to 23 comparisons; the first match wins, and it is the only one since all
            // rawValues are distinct.
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
