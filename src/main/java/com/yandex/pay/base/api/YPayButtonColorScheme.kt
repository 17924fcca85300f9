/*
 * Three button color-scheme options, SYSTEM, LIGHT and DARK, with no added behaviour.
 */
package com.yandex.pay.base.api

enum class YPayButtonColorScheme {
    SYSTEM, LIGHT, DARK
}
