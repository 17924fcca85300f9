/*
 * Names the shop types as Apollo EnumValue constants, and each rawValue is the same as its
 * constant name.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ShopTypeEnum(override val rawValue: String) : EnumValue {
  IXVAZA("IXVAZA"),
  KIBERMARKET("KIBERMARKET"),
  TVOYDOM("TVOYDOM"),
  JURA("JURA"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): ShopTypeEnum {
      for (value in values()) {
        if (value.rawValue == rawValue) {
          return value
        }
      }
      // Strings that match none of the four other constants resolve to UNKNOWN__.
      return UNKNOWN__
    }
  }
}
