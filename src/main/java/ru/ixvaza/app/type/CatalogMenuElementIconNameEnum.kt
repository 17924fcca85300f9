/*
 * Lists the icon names a catalog menu element can carry, each raw value equal to its constant
 * name, with NONE as an ordinary value and UNKNOWN__ as the fallback.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class CatalogMenuElementIconNameEnum(override val rawValue: String) : EnumValue {
    GEEK("GEEK"),
    WASHING_MACHINE("WASHING_MACHINE"),
    TV("TV"),
    HAIR_DRYER("HAIR_DRYER"),
    IRON("IRON"),
    COFFEE_MACHINE("COFFEE_MACHINE"),
    PAN("PAN"),
    FAN("FAN"),
    GADGET("GADGET"),
    LAPTOP("LAPTOP"),
    JOYSTICK("JOYSTICK"),
    BABY_RADIO("BABY_RADIO"),
    DUMBBELL("DUMBBELL"),
    TECHNOBLOG("TECHNOBLOG"),
    GIFT_BOX("GIFT_BOX"),
    PERCENT_BETA("PERCENT_BETA"),
    NONE("NONE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "tv" yields UNKNOWN__, not TV.
         */
        fun fromRawValue(rawValue: String): CatalogMenuElementIconNameEnum =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
