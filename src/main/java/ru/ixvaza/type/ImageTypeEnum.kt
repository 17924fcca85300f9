package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

/**
 * Raw values are lowercase, so "RESIZED" would map to UNKNOWN__.
 */
enum class ImageTypeEnum(val rawValue: String) {

  resized("resized"),

  preview("preview"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * Case-sensitive match; only "resized" and "preview" resolve to real constants.
     */
    fun fromRawValue(rawValue: String): ImageTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
      "ImageTypeEnum",
      listOf("resized", "preview")
    )
  }
}
