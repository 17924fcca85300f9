/*
 * Pairs each button size band, min through max, with its lowercase metrics string.
 */
package com.yandex.pay.base.metrica.models

public enum class MetricaYandexPayButtonSizeRange(public val value: String) {
    MIN("min"),
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    MAX("max")
}
