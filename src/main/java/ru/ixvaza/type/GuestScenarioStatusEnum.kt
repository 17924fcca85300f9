/*
 * Maps status strings for the GuestScenarioStatusEnum schema type onto Kotlin constants, with
 * UNKNOWN__ catching any string outside the seven listed values.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class GuestScenarioStatusEnum(val rawValue: String) {

  STARTED("STARTED"),

  REWARD_ISSUED("REWARD_ISSUED"),

  AVAILABLE("AVAILABLE"),

  NOT_AVAILABLE("NOT_AVAILABLE"),

  ACCOUNT_NOT_FOUND("ACCOUNT_NOT_FOUND"),

  ACCOUNT_FOUND("ACCOUNT_FOUND"),

  DATA_UPDATED("DATA_UPDATED"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * Even the literal "UNKNOWN__" resolves to UNKNOWN__, through the match on its own rawValue
     * rather than through the fallback.
     */
    fun fromRawValue(rawValue: String): GuestScenarioStatusEnum = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    val type: EnumType = EnumType(
      "GuestScenarioStatusEnum",
      listOf(
        "STARTED",
        "REWARD_ISSUED",
        "AVAILABLE",
        "NOT_AVAILABLE",
        "ACCOUNT_NOT_FOUND",
        "ACCOUNT_FOUND",
        "DATA_UPDATED"
      )
    )
  }
}
