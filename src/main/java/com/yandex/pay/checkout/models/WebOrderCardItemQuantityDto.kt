/*
 * Serializable item quantity whose count is kept as a string, not a number.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.Serializable

@Serializable
internal class WebOrderCardItemQuantityDto(
    val count: String,
)
