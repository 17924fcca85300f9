/*
 * Holds loyalty level codes as Apollo EnumValue constants, and fromRawValue turns a raw string
 * into one of them.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class UserLoyaltyLevelCodeEnum(override val rawValue: String) :
    EnumValue {
  SMART("SMART"),
  ELITE("ELITE"),
  PREMIUM("PREMIUM"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): UserLoyaltyLevelCodeEnum {
      for (value in values()) {
        if (value.rawValue == rawValue) {
          return value
        }
      }
      // Reached only when no constant matches, so an unrecognized level code becomes UNKNOWN__.
      return UNKNOWN__
    }
  }
}
