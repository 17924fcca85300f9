/*
 * Converts sorting-field strings to constants. rawValue holds each constant's string, and type
 * lists the four known strings. fromRawValue returns UNKNOWN__ for any other string, for example
 * "price" in lower case.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CatalogProductsSortingFieldEnum(
    val rawValue: String
) {
  POPULARITY("POPULARITY"),
  PRICE("PRICE"),
  RATING("RATING"),
  NEW("NEW"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("CatalogProductsSortingFieldEnum",
        listOf("POPULARITY",
        "PRICE",
        "RATING",
        "NEW"))


    fun fromRawValue(rawValue: kotlin.String): CatalogProductsSortingFieldEnum {
      return when(rawValue) {
      "POPULARITY" -> POPULARITY
      "PRICE" -> PRICE
      "RATING" -> RATING
      "NEW" -> NEW
        else -> UNKNOWN__
      }
    }
  }
}
