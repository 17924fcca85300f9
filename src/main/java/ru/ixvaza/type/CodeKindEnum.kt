/*
 * Mirrors the GraphQL enum CodeKindEnum as Kotlin constants, each holding its wire string in
 * rawValue. The companion's type declares the 38 known strings to Apollo in the same order as the
 * constants. fromRawValue maps a string back to its constant by exact match, so a known value
 * survives a write and read unchanged. Strings the code does not list become UNKNOWN__ rather than
 * failing, so parsing keeps working when the server sends a kind not listed here.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

enum class CodeKindEnum(
    val rawValue: String
) {
  ACTION("ACTION"),
  ACTIONS("ACTIONS"),
  ARTICLE("ARTICLE"),
  ARTICLES("ARTICLES"),
  AUTH("AUTH"),
  BT_INSTALLATION("BT_INSTALLATION"),
  CART("CART"),
  CATALOG("CATALOG"),
  CHECKOUT("CHECKOUT"),
  DEPARTMENT("DEPARTMENT"),
  DO_NOTHING("DO_NOTHING"),
  INNOVATION_CENTRE("INNOVATION_CENTRE"),
  EXTERNAL("EXTERNAL"),
  GAME("GAME"),
  GIFTCARDS("GIFTCARDS"),
  LANDING("LANDING"),
  MAIN("MAIN"),
  PERSONAL_ACCOUNT("PERSONAL_ACCOUNT"),
  PERSONAL_COMPARE("PERSONAL_COMPARE"),
  PERSONAL_FAVORITES("PERSONAL_FAVORITES"),
  PERSONAL_GIFTCARDS("PERSONAL_GIFTCARDS"),
  PERSONAL_LEGAL_ENTITY("PERSONAL_LEGAL_ENTITY"),
  PERSONAL_ORDERS("PERSONAL_ORDERS"),
  PERSONAL_ORDER("PERSONAL_ORDER"),
  PERSONAL_COMPARE_CATEGORY("PERSONAL_COMPARE_CATEGORY"),
  PERSONAL_PURCHASE("PERSONAL_PURCHASE"),
  PERSONAL_PRIVILEGES("PERSONAL_PRIVILEGES"),
  PERSONAL_PURCHASES("PERSONAL_PURCHASES"),
  PRODUCT("PRODUCT"),
  PRODUCT_CREDIT_OFFERS_MODAL("PRODUCT_CREDIT_OFFERS_MODAL"),
  PROFILE("PROFILE"),
  QRCODE("QRCODE"),
  SEARCH("SEARCH"),
  SECTION("SECTION"),
  TEAM("TEAM"),
  THANKYOU("THANKYOU"),
  /**
   * UNKNOWN is an ordinary value, received as the string "UNKNOWN", and is distinct from the
   * UNKNOWN__ fallback below, so code that must catch both has to check both.
   */
  UNKNOWN("UNKNOWN"),
  VIP_SERVICE("VIP_SERVICE"),
  /**
   * It is not listed in type, and fromRawValue returns it only from its else branch.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Holds the declared values without UNKNOWN__. A new constant needs its string added here and
     * a branch in fromRawValue, or that string will decode to UNKNOWN__.
     */
    val type: EnumType = EnumType("CodeKindEnum",
        listOf("ACTION",
        "ACTIONS",
        "ARTICLE",
        "ARTICLES",
        "AUTH",
        "BT_INSTALLATION",
        "CART",
        "CATALOG",
        "CHECKOUT",
        "DEPARTMENT",
        "DO_NOTHING",
        "INNOVATION_CENTRE",
        "EXTERNAL",
        "GAME",
        "GIFTCARDS",
        "LANDING",
        "MAIN",
        "PERSONAL_ACCOUNT",
        "PERSONAL_COMPARE",
        "PERSONAL_FAVORITES",
        "PERSONAL_GIFTCARDS",
        "PERSONAL_LEGAL_ENTITY",
        "PERSONAL_ORDERS",
        "PERSONAL_ORDER",
        "PERSONAL_COMPARE_CATEGORY",
        "PERSONAL_PURCHASE",
        "PERSONAL_PRIVILEGES",
        "PERSONAL_PURCHASES",
        "PRODUCT",
        "PRODUCT_CREDIT_OFFERS_MODAL",
        "PROFILE",
        "QRCODE",
        "SEARCH",
        "SECTION",
        "TEAM",
        "THANKYOU",
        "UNKNOWN",
        "VIP_SERVICE"))


    /**
     * Lookup is by exact string. "PERSONAL_ORDER" and "PERSONAL_ORDERS" reach different constants,
     * while "personal_order" reaches UNKNOWN__, as does "UNKNOWN__" itself through else.
     */
    fun fromRawValue(rawValue: kotlin.String): CodeKindEnum {
      return when(rawValue) {
      "ACTION" -> ACTION
      "ACTIONS" -> ACTIONS
      "ARTICLE" -> ARTICLE
      "ARTICLES" -> ARTICLES
      "AUTH" -> AUTH
      "BT_INSTALLATION" -> BT_INSTALLATION
      "CART" -> CART
      "CATALOG" -> CATALOG
      "CHECKOUT" -> CHECKOUT
      "DEPARTMENT" -> DEPARTMENT
      "DO_NOTHING" -> DO_NOTHING
      "INNOVATION_CENTRE" -> INNOVATION_CENTRE
      "EXTERNAL" -> EXTERNAL
      "GAME" -> GAME
      "GIFTCARDS" -> GIFTCARDS
      "LANDING" -> LANDING
      "MAIN" -> MAIN
      "PERSONAL_ACCOUNT" -> PERSONAL_ACCOUNT
      "PERSONAL_COMPARE" -> PERSONAL_COMPARE
      "PERSONAL_FAVORITES" -> PERSONAL_FAVORITES
      "PERSONAL_GIFTCARDS" -> PERSONAL_GIFTCARDS
      "PERSONAL_LEGAL_ENTITY" -> PERSONAL_LEGAL_ENTITY
      "PERSONAL_ORDERS" -> PERSONAL_ORDERS
      "PERSONAL_ORDER" -> PERSONAL_ORDER
      "PERSONAL_COMPARE_CATEGORY" -> PERSONAL_COMPARE_CATEGORY
      "PERSONAL_PURCHASE" -> PERSONAL_PURCHASE
      "PERSONAL_PRIVILEGES" -> PERSONAL_PRIVILEGES
      "PERSONAL_PURCHASES" -> PERSONAL_PURCHASES
      "PRODUCT" -> PRODUCT
      "PRODUCT_CREDIT_OFFERS_MODAL" -> PRODUCT_CREDIT_OFFERS_MODAL
      "PROFILE" -> PROFILE
      "QRCODE" -> QRCODE
      "SEARCH" -> SEARCH
      "SECTION" -> SECTION
      "TEAM" -> TEAM
      "THANKYOU" -> THANKYOU
      "UNKNOWN" -> UNKNOWN
      "VIP_SERVICE" -> VIP_SERVICE
        else -> UNKNOWN__
      }
    }
  }
}
