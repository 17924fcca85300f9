/*
 * Maps description type strings to enum constants, and fromRawValue falls back to UNKNOWN__ when
 * neither RICH nor DEFAULT matches exactly.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

// List of available types of product description
enum class ProductDescriptionTypeEnum(override val rawValue: String) : EnumValue {
    RICH("RICH"),
    DEFAULT("DEFAULT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        fun fromRawValue(rawValue: String): ProductDescriptionTypeEnum =
            values().find { it.rawValue == rawValue } ?: ProductDescriptionTypeEnum.UNKNOWN__
    }
}
