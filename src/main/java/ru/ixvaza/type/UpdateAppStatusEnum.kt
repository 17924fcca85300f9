/*
 * Converts app-update status strings into enum constants by rawValue, and type lists the three
 * schema values for Apollo.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

// Статус обновления приложения
enum class UpdateAppStatusEnum(val rawValue: String) {
  HARD("HARD"),
  SOFT("SOFT"),
  NONE("NONE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Any unmatched string, such as "hard", falls back to UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): UpdateAppStatusEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
        "UpdateAppStatusEnum",
        listOf(
            "HARD",
            "SOFT",
            "NONE"
        )
    )
  }
}
