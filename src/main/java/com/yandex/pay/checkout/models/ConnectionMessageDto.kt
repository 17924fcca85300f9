/*
 * Serializable envelope carrying a generic payload alongside channel and source URL strings, under
 * the JSON keys given.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializing it needs a serializer for the chosen Payload type argument.
 */
@Serializable
internal class ConnectionMessageDto<Payload>(
    @SerialName("payload")
    val payload: Payload,
    @SerialName("channel")
    val channel: String,
    @SerialName("sourceUrl")
    val sourceUrl: String,
)
