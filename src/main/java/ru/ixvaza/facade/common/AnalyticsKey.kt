/*
 * Names the keys of analytics parameters. None of the entries passes a defaultValue, so each one
 * keeps the empty default.
 */
package ru.ixvaza.facade.common

/**
 * Перечисление всех ключей аналитики.
 */
enum class AnalyticsKey(val keyName: String, val defaultValue: String = "") {
    USER_ID("user_id"),
    USER_LOYALTY("user_loyalty"),
    SCREEN_ID("screen_id"),
    SCREEN_ROUTE("screen_route"),
    SCREEN_LABEL("screen_label"),
    SCREEN_ARGS("screen_args")
}
