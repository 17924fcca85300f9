package ru.ixvaza.app.type

import api.EnumType

/**
 * Tone of an availability status; an unmatched raw value becomes UNKNOWN__, distinct from NEUTRAL.
 */
enum class ProductAvailabilityStatusTypeEnum(override val rawValue: String) : EnumType {
    POSITIVE("POSITIVE"),
    NEUTRAL("NEUTRAL"),
    NEGATIVE("NEGATIVE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): ProductAvailabilityStatusTypeEnum =
            values().find { it.rawValue == rawValue } ?: ProductAvailabilityStatusTypeEnum.UNKNOWN__
    }
}
