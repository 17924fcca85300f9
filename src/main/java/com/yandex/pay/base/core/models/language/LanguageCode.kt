/*
 * Pairs each supported language, Russian and English, with its lowercase code string.
 */
package com.yandex.pay.base.core.models.language

enum class LanguageCode(val code: String) {
    RU(code = "ru"),
    EN(code = "en"),
}
