package ru.ixvaza.app.type

import api.EnumType

/**
 * Sorting fields for catalog products. Unlike its siblings, this companion defines no
 * fromRawValue.
 */
enum class CatalogProductsSortingFieldEnum(override val rawValue: String) : EnumType {
    POPULARITY("POPULARITY"),
    PRICE("PRICE"),
    RATING("RATING"),
    UNKNOWN__("UNKNOWN__");

    companion object
}
