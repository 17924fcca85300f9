package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Request kinds are matched exactly; an added server kind shows up as UNKNOWN__.
 */
enum class OrderRequestTypeEnum(val rawValue: String) {

  EXCHANGE("EXCHANGE"),

  REFUND("REFUND"),

  REPAIR("REPAIR"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * No match, including an empty string, gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): OrderRequestTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
      "OrderRequestTypeEnum",
      listOf("EXCHANGE", "REFUND", "REPAIR")
    )
  }
}
