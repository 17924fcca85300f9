/*
 * Maps vendor-name strings to enum constants with a fallback to UNKNOWN__, and type exposes the
 * two schema values to Apollo.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

// Название вендора
enum class VendorNameEnum(val rawValue: String) {
  SBERCREDIT("SBERCREDIT"),
  VSEGDA_DA("VSEGDA_DA"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The rawValue comparison is exact, so case matters.
     */
    fun fromRawValue(rawValue: String): VendorNameEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
        "VendorNameEnum",
        listOf(
            "SBERCREDIT",
            "VSEGDA_DA"
        )
    )
  }
}
