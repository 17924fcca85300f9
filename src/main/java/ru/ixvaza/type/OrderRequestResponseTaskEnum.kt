package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Only two outcomes are defined; any other server string parses as UNKNOWN__.
 */
enum class OrderRequestResponseTaskEnum(val rawValue: String) {

  CREATED("CREATED"),

  UPDATED("UPDATED"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * Exact, case-sensitive lookup with UNKNOWN__ as the fallback for every other string.
     */
    fun fromRawValue(rawValue: String): OrderRequestResponseTaskEnum = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    val type: EnumType = EnumType(
      "OrderRequestResponseTaskEnum",
      listOf("CREATED", "UPDATED")
    )
  }
}
