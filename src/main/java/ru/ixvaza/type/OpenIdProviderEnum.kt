package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * TBANKID and TBANK are distinct values; each matches only its own exact string.
 */
enum class OpenIdProviderEnum(val rawValue: String) {

  YANDEXID("YANDEXID"),

  TBANKID("TBANKID"),

  TBANK("TBANK"),

  TINKOFFID("TINKOFFID"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * Unmatched provider names return UNKNOWN__ rather than throwing.
     */
    fun fromRawValue(rawValue: String): OpenIdProviderEnum = values().find { it.rawValue == rawValue }
      ?: UNKNOWN__

    val type: EnumType = EnumType(
      "OpenIdProviderEnum",
      listOf("YANDEXID", "TBANKID", "TBANK", "TINKOFFID")
    )
  }
}
