/*
 * Maps parking option strings to enum constants, and any string not equal to a rawValue, including
 * lowercase forms, becomes UNKNOWN__.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ParkingEnum(override val rawValue: String) : EnumValue {
    FREE_PARKING("FREE_PARKING"),
    PAID_PARKING("PAID_PARKING"),
    NO_PARKING("NO_PARKING"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): ParkingEnum =
            values().find { it.rawValue == rawValue } ?: ParkingEnum.UNKNOWN__
    }
}
