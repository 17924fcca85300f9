/*
 * Maps each banner image type string to an enum constant, and fromRawValue returns UNKNOWN__ for
 * any string that no constant matches.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class BannerImageTypeEnum(override val rawValue: String) : EnumValue {
    DEFAULT("default"),
    HORIZONTAL("horizontal"),
    MINI("mini"),
    VERTICAL("vertical"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): BannerImageTypeEnum =
            values().find { it.rawValue == rawValue } ?: BannerImageTypeEnum.UNKNOWN__
    }
}
