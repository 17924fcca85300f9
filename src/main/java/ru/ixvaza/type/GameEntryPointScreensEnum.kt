/*
 * Turns GraphQL GameEntryPointScreensEnum strings into Kotlin constants. fromRawValue compares
 * each constant's rawValue in declaration order and returns the first match, or UNKNOWN__ when
 * none matches; type names the schema enum and its twelve values.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class GameEntryPointScreensEnum(val rawValue: String) {

  MAIN("MAIN"),

  GIFT_CARD("GIFT_CARD"),

  DETAIL_CARD("DETAIL_CARD"),

  LISTING("LISTING"),

  SEARCH_RESULT("SEARCH_RESULT"),

  CATALOG("CATALOG"),

  PROFILE("PROFILE"),

  PERSONAL_ACCOUNT("PERSONAL_ACCOUNT"),

  NOTIFICATION_CENTER("NOTIFICATION_CENTER"),

  INNOVATION_CENTER("INNOVATION_CENTER"),

  CART("CART"),

  CREDIT("CREDIT"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    fun fromRawValue(rawValue: String): GameEntryPointScreensEnum = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    /**
     * Keep this list in step with the constants above, since a case added to only one side leaves
     * the schema list and the Kotlin enum out of match.
     */
    val type: EnumType = EnumType(
      "GameEntryPointScreensEnum",
      listOf(
        "MAIN",
        "GIFT_CARD",
        "DETAIL_CARD",
        "LISTING",
        "SEARCH_RESULT",
        "CATALOG",
        "PROFILE",
        "PERSONAL_ACCOUNT",
        "NOTIFICATION_CENTER",
        "INNOVATION_CENTER",
        "CART",
        "CREDIT"
      )
    )
  }
}
