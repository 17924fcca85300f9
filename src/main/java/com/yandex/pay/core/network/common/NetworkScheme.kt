/*
 * Enumerates URL scheme strings, one https and one native.
 */
package com.yandex.pay.core.network.common

enum class NetworkScheme(val value: String) {
    SCHEME_HTTPS("https"),
    SCHEME_NATIVE("native")
}
