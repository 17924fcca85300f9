/*
 * Maps supported MIME strings to OkHttp MediaType objects, parsed anew on each asMediaType call.
 */
package com.yandex.pay.core.network.common

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

enum class MimeType(val value: String) {
    APPLICATION_JSON("application/json");

    fun asMediaType(): MediaType {
        return value.toMediaType()
    }
}
