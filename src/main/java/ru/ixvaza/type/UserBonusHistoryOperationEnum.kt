/*
 * Maps bonus-history operation strings to ACCRUAL or WRITE_OFF, with UNKNOWN__ for anything else,
 * and type describes the schema enum for Apollo.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

// Тип операции в истории бонусов
enum class UserBonusHistoryOperationEnum(val rawValue: String) {
  ACCRUAL("ACCRUAL"),
  WRITE_OFF("WRITE_OFF"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Does a linear scan, and no match returns UNKNOWN__, never null.
     */
    fun fromRawValue(rawValue: String): UserBonusHistoryOperationEnum = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__

    val type: EnumType = EnumType(
        "UserBonusHistoryOperationEnum",
        listOf(
            "ACCRUAL",
            "WRITE_OFF"
        )
    )
  }
}
