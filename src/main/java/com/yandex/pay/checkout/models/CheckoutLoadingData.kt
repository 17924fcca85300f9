/*
 * Holds a URL together with a map of additional header names to their values.
 */
package com.yandex.pay.checkout.models

internal data class CheckoutLoadingData(
    val url: String,
    val additionalHeader: Map<String, String>,
)
