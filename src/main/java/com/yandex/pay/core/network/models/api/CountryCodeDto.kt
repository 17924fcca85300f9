/*
 * Maps each country constant to its lowercase two-letter code string.
 */
package com.yandex.pay.core.network.models.api

internal enum class CountryCodeDto {
    RU,
    US;

    override fun toString(): String = when (this) {
        RU -> "ru"
        US -> "us"
    }
}
