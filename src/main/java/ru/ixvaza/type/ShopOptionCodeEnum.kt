/*
 * Decodes shop option codes such as BUY_IN_SHOP or PICKUP into constants and returns UNKNOWN__ for
 * any unlisted code; the public type exposes the four schema names as an Apollo EnumType.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * PICKUP here is distinct from ProductStatusIdEnum.PICKUP even though both carry the string
 * "PICKUP"; the enum whose fromRawValue is called decides the result.
 */
enum class ShopOptionCodeEnum(val rawValue: String) {
    BUY_IN_SHOP("BUY_IN_SHOP"),

    PICKUP("PICKUP"),

    ONLY_ONLINE_PAYMENT("ONLY_ONLINE_PAYMENT"),

    DELIVERY_FROM_SHOP("DELIVERY_FROM_SHOP"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        val type: EnumType =
                EnumType(
                "ShopOptionCodeEnum",
                listOf(
                        "BUY_IN_SHOP",
                        "PICKUP",
                        "ONLY_ONLINE_PAYMENT",
                        "DELIVERY_FROM_SHOP",
                        )
                )

        /**
         * Scans the five constants in order, so "DELIVERY_FROM_SHOP" matches on the fourth
         * comparison.
         */
        fun fromRawValue(rawValue: String): ShopOptionCodeEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
