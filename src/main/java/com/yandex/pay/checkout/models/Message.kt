/*
 * Serializable message whose only content is a type string nested under a payload key; the private
 * constructor allows only the companion's instances.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class Message private constructor(
    @SerialName("payload")
    private val payload: Payload,
) {
    @Serializable
    private class Payload(
        @SerialName("type")
        val type: String,
    )

    /**
     * Built once and shared, so callers reuse these values rather than constructing messages.
     */
    companion object {
        val goBack = Message(Payload("goback"))
        val nativeInitialized = Message(Payload("nativeInitialized"))
    }
}
