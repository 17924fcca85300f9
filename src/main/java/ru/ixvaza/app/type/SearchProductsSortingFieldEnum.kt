/*
 * Lists the product-search sort fields as Apollo EnumValue constants, and the companion object
 * defines no string lookup.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class SearchProductsSortingFieldEnum(override val rawValue: String) :
    EnumValue {
  POPULARITY("POPULARITY"),
  PRICE("PRICE"),
  RATING("RATING"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
