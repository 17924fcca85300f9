/*
 * Wraps a one-value GraphQL enum: "SEARCH_QUERY" decodes to SEARCH_QUERY, and every other string,
 * the empty one included, decodes to the UNKNOWN__ fallback, which type does not list.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CodeKindParamNameEnum(
    val rawValue: String
) {
  SEARCH_QUERY("SEARCH_QUERY"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("CodeKindParamNameEnum",
        listOf("SEARCH_QUERY"))


    fun fromRawValue(rawValue: kotlin.String): CodeKindParamNameEnum {
      return when(rawValue) {
      "SEARCH_QUERY" -> SEARCH_QUERY
        else -> UNKNOWN__
      }
    }
  }
}
