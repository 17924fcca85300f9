/*
 * Maps the one- and two-letter status codes of the GraphQL OrderStatusEnum onto Kotlin constants
 * of the same names, using UNKNOWN__ for any other code.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class OrderStatusEnum(val rawValue: String) {

  N("N"),

  L("L"),

  O("O"),

  M("M"),

  Z("Z"),

  T("T"),

  Q("Q"),

  V("V"),

  C("C"),

  S("S"),

  G("G"),

  E("E"),

  X("X"),

  P("P"),

  D("D"),

  F("F"),

  U("U"),

  H("H"),

  A("A"),

  NN("NN"),

  R("R"),

  W("W"),

  /**
   * Used for raw values that match none of the cases above.
   */

  UNKNOWN__("UNKNOWN__");

  companion object {

    /**
     * Matching compares whole strings, so "NN" resolves to NN and not N, and a lowercase "n"
     * returns UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): OrderStatusEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
      "OrderStatusEnum",
      listOf(
        "N",
        "L",
        "O",
        "M",
        "Z",
        "T",
        "Q",
        "V",
        "C",
        "S",
        "G",
        "E",
        "X",
        "P",
        "D",
        "F",
        "U",
        "H",
        "A",
        "NN",
        "R",
        "W"
      )
    )
  }
}
