/*
 * Same mapping as CreditTypeEnum but without LEASING, so a "LEASING" string read through
 * fromRawValue here becomes UNKNOWN__.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CreditTypeV2Enum(val rawValue: String) {

  DEFERRED_PAYMENT("DEFERRED_PAYMENT"),

  CREDIT("CREDIT"),

  PAYMENT_BY_PIECES("PAYMENT_BY_PIECES"),

  SMART_INSTALLMENT("SMART_INSTALLMENT"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * A linear search over values(), which allocates a fresh array on every call.
     */
    fun fromRawValue(rawValue: String): CreditTypeV2Enum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
      "CreditTypeV2Enum",
      listOf("DEFERRED_PAYMENT", "CREDIT", "PAYMENT_BY_PIECES", "SMART_INSTALLMENT")
    )
  }
}
