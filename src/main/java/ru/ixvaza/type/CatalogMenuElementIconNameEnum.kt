/*
 * Maps the string values of the GraphQL enum CatalogMenuElementIconNameEnum to Kotlin constants
 * and back. Each constant keeps its wire string in rawValue. The companion's type declares the 19
 * known strings to Apollo, and fromRawValue sends any string it does not list to UNKNOWN__ instead
 * of throwing.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CatalogMenuElementIconNameEnum(
    val rawValue: String
) {
  GEEK("GEEK"),
  WASHING_MACHINE("WASHING_MACHINE"),
  TV("TV"),
  HAIR_DRYER("HAIR_DRYER"),
  IRON("IRON"),
  COFFEE_MACHINE("COFFEE_MACHINE"),
  PAN("PAN"),
  FAN("FAN"),
  GADGET("GADGET"),
  LAPTOP("LAPTOP"),
  JOYSTICK("JOYSTICK"),
  BABY_RADIO("BABY_RADIO"),
  DUMBBELL("DUMBBELL"),
  BORK("BORK"),
  GIFT_CARDS("GIFT_CARDS"),
  TECHNOBLOG("TECHNOBLOG"),
  GIFT_BOX("GIFT_BOX"),
  PERCENT_BETA("PERCENT_BETA"),
  NONE("NONE"),
  /**
   * UNKNOWN__ is only a fallback. It is left out of type and has no branch of its own in
   * fromRawValue, which still returns it for the string "UNKNOWN__" through else.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("CatalogMenuElementIconNameEnum",
        listOf("GEEK",
        "WASHING_MACHINE",
        "TV",
        "HAIR_DRYER",
        "IRON",
        "COFFEE_MACHINE",
        "PAN",
        "FAN",
        "GADGET",
        "LAPTOP",
        "JOYSTICK",
        "BABY_RADIO",
        "DUMBBELL",
        "BORK",
        "GIFT_CARDS",
        "TECHNOBLOG",
        "GIFT_BOX",
        "PERCENT_BETA",
        "NONE"))


    /**
     * Matching is exact and case-sensitive, so "TV" gives TV, while "tv" or an empty string gives
     * UNKNOWN__.
     */
    fun fromRawValue(rawValue: kotlin.String): CatalogMenuElementIconNameEnum {
      return when(rawValue) {
      "GEEK" -> GEEK
      "WASHING_MACHINE" -> WASHING_MACHINE
      "TV" -> TV
      "HAIR_DRYER" -> HAIR_DRYER
      "IRON" -> IRON
      "COFFEE_MACHINE" -> COFFEE_MACHINE
      "PAN" -> PAN
      "FAN" -> FAN
      "GADGET" -> GADGET
      "LAPTOP" -> LAPTOP
      "JOYSTICK" -> JOYSTICK
      "BABY_RADIO" -> BABY_RADIO
      "DUMBBELL" -> DUMBBELL
      "BORK" -> BORK
      "GIFT_CARDS" -> GIFT_CARDS
      "TECHNOBLOG" -> TECHNOBLOG
      "GIFT_BOX" -> GIFT_BOX
      "PERCENT_BETA" -> PERCENT_BETA
      "NONE" -> NONE
        else -> UNKNOWN__
      }
    }
  }
}
