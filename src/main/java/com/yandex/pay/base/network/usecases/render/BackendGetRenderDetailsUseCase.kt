/*
 * Builds a RenderDetailsRequest from a payment sheet and sends it with getRenderDetails on the
 * StartTrxUseCase api, overriding the BackendUseCase steps. Cart and currency pass through the
 * injected converters, while merchant id, order id and metadata are copied from the sheet.
 */
package com.yandex.pay.base.network.usecases.render

import com.yandex.pay.base.architecture.usecases.BackendUseCase
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import dj.RenderDetails
import jp.StartTrxUseCase
import kl.CurrencyCodeConverter
import kl.OrderDetailsConverter
import kl.PaymentCartConverter
import pq.CoroutineDispatchers
import sp.RenderDetailsRequest
import sp.RenderDetailsResponse

internal class BackendGetRenderDetailsUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
    private val paymentCartConverter: PaymentCartConverter,
    @Suppress("unused") private val orderDetailsConverter: OrderDetailsConverter,
    private val currencyCodeConverter: CurrencyCodeConverter,
) : BackendUseCase<PaymentSheet, RenderDetailsRequest, RenderDetailsResponse, RenderDetails>(dispatchers) {

    override suspend fun performRequest(input: RenderDetailsRequest): Result<RenderDetailsResponse> {
        // The api's Result comes back unchanged, so a failure stays wrapped in it.
        return api.getRenderDetails(input)
    }

    override fun buildRequest(params: PaymentSheet): RenderDetailsRequest {
        val cartToConvert = params.cart
        val paymentCart = paymentCartConverter.convert(cartToConvert)
        // Order id and metadata are unwrapped to their raw values and are null when the sheet has
        // none. The cart is the one converted just above.
        return RenderDetailsRequest(
            sdkMerchantId = params.merchantData.merchant.id,
            currencyCode = currencyCodeConverter.convert(params.currencyCode),
            cart = paymentCart,
            orderId = params.orderId?.value,
            metadata = params.metadata?.value,
        )
    }

    // The response is never converted; reaching this always fails.
    override fun parseResponse(response: RenderDetailsResponse): RenderDetails {
        throw NullPointerException()
    }

}
