/*
 * Turns a product status id from a GraphQL response into one of nine constants, with UNKNOWN__
 * catching anything else so an unexpected status does not break decoding. fromRawValue does the
 * lookup, and the public type exposes the nine schema names as an Apollo EnumType.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class ProductStatusIdEnum(val rawValue: String) {
    NOT_AVAILABLE("NOT_AVAILABLE"),

    UNDER_ORDER("UNDER_ORDER"),

    PICKUP("PICKUP"),

    SHOWCASE("SHOWCASE"),

    IN_STOCK("IN_STOCK"),

    COMING_SOON("COMING_SOON"),

    PREORDER("PREORDER"),

    FIND_PRICE("FIND_PRICE"),

    SOLD_OUT("SOLD_OUT"),

    /** Constant for unknown enum values */
    UNKNOWN__("UNKNOWN__")
    ;

    companion object {
        /**
         * Lists the names in the same order as the constants, minus UNKNOWN__; a new status must
         * be added here and as a constant.
         */
        val type: EnumType =
                EnumType(
                "ProductStatusIdEnum",
                listOf(
                        "NOT_AVAILABLE",
                        "UNDER_ORDER",
                        "PICKUP",
                        "SHOWCASE",
                        "IN_STOCK",
                        "COMING_SOON",
                        "PREORDER",
                        "FIND_PRICE",
                        "SOLD_OUT",
                        )
                )

        /**
         * "SOLD_OUT" returns SOLD_OUT after nine comparisons; "Sold_Out" returns UNKNOWN__, which
         * stands for an unrecognised status rather than any real one.
         */
        fun fromRawValue(rawValue: String): ProductStatusIdEnum {
            for (e in values()) {
                if (e.rawValue == rawValue) return e
            }
            return UNKNOWN__
        }
    }
}
