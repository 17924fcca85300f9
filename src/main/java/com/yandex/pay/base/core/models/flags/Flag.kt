/*
 * Pairs each flag constant with a string key; only SHOW_LEGAL exists.
 */
package com.yandex.pay.base.core.models.flags

enum class Flag(val key: String) {
    SHOW_LEGAL("show_legal"),
}
