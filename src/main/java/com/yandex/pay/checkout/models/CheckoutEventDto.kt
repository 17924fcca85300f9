/*
 * Models the events a checkout flow reports as a sealed hierarchy, each case pairing a type string
 * with its own payload. Encoding and decoding use CheckoutEventDtoSerializer, attached to the base
 * class.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.CheckoutEventDtoSerializer

@Serializable(with = CheckoutEventDtoSerializer::class)
internal sealed class CheckoutEventDto {

    /**
     * Each subclass defaults this to a fixed tag such as "ready" or "error", though the
     * constructor-based cases still let callers pass another value.
     */
    abstract val type: String

    @Serializable
    internal object Ready : CheckoutEventDto() {
        override val type: String = "ready"
    }

    @Serializable
    internal class Success(
        val orderId: String,
        val metadata: String? = null,
        override val type: String = "success"
    ) : CheckoutEventDto()

    @Serializable
    internal class Error(
        val reason: String,
        val details: Details? = null,
        override val type: String = "error",
    ) : CheckoutEventDto() {
        @Serializable
        data class Details(
            @SerialName("detailName")
            val value: String
        )
    }

    @Serializable
    internal class Abort(
        override val type: String = "abort",
        val reason: Reason,
    ) : CheckoutEventDto() {
        @Serializable
        enum class Reason {
            MANUAL_CLOSE,
            CLOSE,
        }
    }

    @Serializable
    internal object UserChangeClicked : CheckoutEventDto() {
        override val type: String = "userChange"
    }

    @Serializable
    internal class OpenExternalLink(
        override val type: String = "openExternalLink",
        val url: String,
    ) : CheckoutEventDto()
}
