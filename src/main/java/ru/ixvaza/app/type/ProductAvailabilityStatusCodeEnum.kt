/*
 * Maps product availability status codes to enum constants by exact rawValue match.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductAvailabilityStatusCodeEnum(override val rawValue: String) : EnumValue {
    SHOP_STORE("SHOP_STORE"),
    SHOP_FRONT("SHOP_FRONT"),
    TRANSFER_FROM_STORE("TRANSFER_FROM_STORE"),
    OUT_OF_STOCK("OUT_OF_STOCK"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * The lookup is case-sensitive, so "out_of_stock" returns UNKNOWN__ rather than
         * OUT_OF_STOCK.
         */
        fun fromRawValue(rawValue: String): ProductAvailabilityStatusCodeEnum =
            values().find { it.rawValue == rawValue } ?: ProductAvailabilityStatusCodeEnum.UNKNOWN__
    }
}
