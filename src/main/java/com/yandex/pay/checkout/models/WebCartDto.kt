/*
 * Serializable cart with a required item list and an optional total that is null by default.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.Serializable

@Serializable
internal class WebCartDto(
    val total: WebOrderCartTotalDto? = null,
    val items: List<WebOrderCartItemDto>,
)
