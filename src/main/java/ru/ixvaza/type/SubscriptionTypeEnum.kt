/*
 * Turns subscription-type strings from the GraphQL API into enum constants and back via rawValue,
 * and type gives Apollo the schema's known values.
 */
package ru.ixvaza.type

import com.apollographql.apollo3.api.EnumType

// Тип подписки
enum class SubscriptionTypeEnum(val rawValue: String) {
  mail("mail"),
  mail_with_promo_1000("mail_with_promo_1000"),
  sms("sms"),
  viber("viber"),
  mobile_push("mobile_push"),
  web_push("web_push"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match is exact and case-sensitive, so an unrecognised string such as "MAIL" yields
     * UNKNOWN__ instead of throwing.
     */
    fun fromRawValue(rawValue: String): SubscriptionTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    val type: EnumType = EnumType(
        "SubscriptionTypeEnum",
        listOf(
            "mail",
            "mail_with_promo_1000",
            "sms",
            "viber",
            "mobile_push",
            "web_push"
        )
    )
  }
}
