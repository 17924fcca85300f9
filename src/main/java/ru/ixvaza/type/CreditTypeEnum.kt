/*
 * Converts the server's CreditTypeEnum strings into Kotlin constants; fromRawValue scans the cases
 * and returns UNKNOWN__ when none matches, and type describes the schema enum.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CreditTypeEnum(val rawValue: String) {

  DEFERRED_PAYMENT("DEFERRED_PAYMENT"),

  CREDIT("CREDIT"),

  LEASING("LEASING"),

  PAYMENT_BY_PIECES("PAYMENT_BY_PIECES"),

  SMART_INSTALLMENT("SMART_INSTALLMENT"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    fun fromRawValue(rawValue: String): CreditTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    /**
     * The list holds only the five schema values; UNKNOWN__ is not among them.
     */
    val type: EnumType = EnumType(
      "CreditTypeEnum",
      listOf("DEFERRED_PAYMENT", "CREDIT", "LEASING", "PAYMENT_BY_PIECES", "SMART_INSTALLMENT")
    )
  }
}
