/*
 * Two country constants whose toString yields lowercase codes, e.g. RU gives "ru".
 */
package com.yandex.pay.base.api

enum class CountryCode {
    RU, US;

    override fun toString(): String {
        return when (this) {
            RU -> "ru"
            US -> "us"
        }
    }
}
