/*
 * Pairs each button state, loading and error included, with its snake_case metrics string.
 */
package com.yandex.pay.base.metrica.models

public enum class MetricaYPayButtonType(public val value: String) {
    NO_PERSONALIZED("no_personalized"),
    ONLY_CARD("only_card"),
    ONLY_AVATAR("only_avatar"),
    PERSONALIZED("personalized"),
    LOADING("loading"),
    ERROR("error")
}
