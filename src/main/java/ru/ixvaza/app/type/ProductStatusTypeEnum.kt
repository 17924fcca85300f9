/*
 * Holds the product status types as Apollo EnumValue constants, and fromRawValue returns the
 * constant whose rawValue equals the input exactly.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ProductStatusTypeEnum(override val rawValue: String) :
    EnumValue {
  NEGATIVE("NEGATIVE"),
  NEUTRAL("NEUTRAL"),
  POSITIVE("POSITIVE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): ProductStatusTypeEnum {
      for (value in values()) {
        if (value.rawValue == rawValue) {
          return value
        }
      }
      // Any input that matches no constant maps to UNKNOWN__, so callers have to handle that
      // value.
      return UNKNOWN__
    }
  }
}
