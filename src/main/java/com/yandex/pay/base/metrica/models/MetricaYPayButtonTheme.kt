/*
 * Pairs each button theme with the lowercase string sent as metrics.
 */
package com.yandex.pay.base.metrica.models

public enum class MetricaYPayButtonTheme(public val value: String) {
    LIGHT("light"),
    DARK("dark")
}
