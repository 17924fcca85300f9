/*
 * Maps loyalty-level codes to SMART, PREMIUM or ELITE and any other string to UNKNOWN__, and type
 * lists the schema's three codes for Apollo.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

// уровень программы лояльности
enum class UserLoyaltyLevelCodeEnum(val rawValue: String) {
  SMART("SMART"),
  PREMIUM("PREMIUM"),
  ELITE("ELITE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Input "VIP" matches nothing, so it yields UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): UserLoyaltyLevelCodeEnum = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__

    val type: EnumType = EnumType(
        "UserLoyaltyLevelCodeEnum",
        listOf(
            "SMART",
            "PREMIUM",
            "ELITE"
        )
    )
  }
}
