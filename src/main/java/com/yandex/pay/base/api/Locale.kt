/*
 * Three locale options, SYSTEM, RU and EN, with no added behaviour.
 */
package com.yandex.pay.base.api

enum class Locale {
    SYSTEM, RU, EN
}
