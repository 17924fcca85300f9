/*
 * Describes a payment sheet for serialization, nesting currency, cart and locale types.
 */
package com.yandex.pay.checkout.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class WebPaymentSheetDto(
    @SerialName("version") public val version: Int,
    @SerialName("merchantId") public val merchantId: String,
    @SerialName("currencyCode") public val currencyCode: CurrencyCodeDto,
    @SerialName("cart") public val cart: WebCartDto,
    @SerialName("orderId") public val orderId: String? = null,
    @SerialName("locale") public val locale: LocaleDto? = null,
    @SerialName("metadata") public val metadata: String? = null,
)
