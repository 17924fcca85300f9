/*
 * Lists the product sorting fields, each raw value equal to its constant name, plus UNKNOWN__.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class CatalogProductsSortingFieldEnum(override val rawValue: String) : EnumValue {
    POPULARITY("POPULARITY"),
    PRICE("PRICE"),
    RATING("RATING"),
    UNKNOWN__("UNKNOWN__");

    companion object
}
