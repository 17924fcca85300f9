/*
 * Represents shop option codes as Apollo EnumValue constants and turns raw strings back into them
 * through fromRawValue.
 */
package ru.ixvaza.app.type

import com.apollographql.apollo.api.EnumValue

enum class ShopOptionCodeEnum(override val rawValue: String) : EnumValue {
    BUY_IN_SHOP("BUY_IN_SHOP"),
    PICKUP("PICKUP"),
    ONLY_ONLINE_PAYMENT("ONLY_ONLINE_PAYMENT"),
    DELIVERY_FROM_SHOP("DELIVERY_FROM_SHOP"),
    UNKNOWN__("UNKNOWN__");

  companion object {
      /**
       * Compares rawValue exactly in declaration order, so "PICKUP" returns PICKUP while "Pickup"
       * falls through to UNKNOWN__.
       */
      fun fromRawValue(rawValue: String): ShopOptionCodeEnum {
        for (value in values()) {
            if (value.rawValue == rawValue) {
                return value
            }
          }
          return UNKNOWN__
      }
  }
}
