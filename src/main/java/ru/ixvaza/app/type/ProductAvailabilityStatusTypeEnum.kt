/*
 * Maps the availability status type strings positive, neutral and negative to enum constants, with
 * UNKNOWN__ for any unmatched string.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductAvailabilityStatusTypeEnum(override val rawValue: String) : EnumValue {
    POSITIVE("POSITIVE"),
    NEUTRAL("NEUTRAL"),
    NEGATIVE("NEGATIVE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): ProductAvailabilityStatusTypeEnum =
            values().find { it.rawValue == rawValue } ?: ProductAvailabilityStatusTypeEnum.UNKNOWN__
    }
}
