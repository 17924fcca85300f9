/*
 * Gives ascending and descending sort order as Apollo EnumValue constants, plus UNKNOWN__.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class SortingOrderEnum(override val rawValue: String) :
    EnumValue {
  ASC("ASC"),
  DESC("DESC"),
  UNKNOWN__("UNKNOWN__");

  companion object
}
