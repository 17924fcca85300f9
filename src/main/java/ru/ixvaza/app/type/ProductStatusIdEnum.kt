/*
 * Maps raw GraphQL strings for a product's availability status to Kotlin constants through
 * Apollo's EnumValue, and fromRawValue finds a constant by an exact match on its rawValue.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductStatusIdEnum(override val rawValue: String) :
    EnumValue {
  NOT_AVAILABLE("NOT_AVAILABLE"),
  UNDER_ORDER("UNDER_ORDER"),
  PICKUP("PICKUP"),
  SHOWCASE("SHOWCASE"),
  IN_STOCK("IN_STOCK"),
  COMING_SOON("COMING_SOON"),
  PREORDER("PREORDER"),
  FIND_PRICE("FIND_PRICE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): ProductStatusIdEnum {
      for (value in values()) {
        if (value.rawValue == rawValue) {
          return value
        }
      }
      // An input with no exact match, such as "in_stock" in lower case, returns UNKNOWN__ instead
      // of throwing.
      return UNKNOWN__
    }
  }
}
