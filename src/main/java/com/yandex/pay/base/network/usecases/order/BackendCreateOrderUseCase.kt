/*
 * Turns order parameters into a CreateOrderRequest and sends it through the api's startTrx as
 * overrides of BackendUseCase. buildRequest uses three injected converters for currency, cart and
 * contact, and performRequest passes the built request straight on.
 */
package com.yandex.pay.base.network.usecases.order

import bj.CreateOrderParams
import bj.CreateOrderResult
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import com.yandex.pay.core.network.models.paymentsheet.PaymentMethodType
import jp.StartTrxUseCase
import kl.CartConverter
import kl.CurrencyCodeConverter
import kl.UserContactConverter
import pq.CoroutineDispatchers
import sp.CreateOrderRequest
import sp.CreateOrderResponse
import sp.PaymentMethodInfo

internal class BackendCreateOrderUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
    private val cartConverter: CartConverter,
    private val userContactConverter: UserContactConverter,
    private val currencyCodeConverter: CurrencyCodeConverter,
) : BackendUseCase<CreateOrderParams, CreateOrderRequest, CreateOrderResponse, CreateOrderResult>(dispatchers) {

    override suspend fun performRequest(input: CreateOrderRequest): Result<CreateOrderResponse> {
        // The Result from startTrx comes back unchanged, so a failure stays wrapped in it.
        return api.startTrx(input)
    }

    override fun buildRequest(params: CreateOrderParams): CreateOrderRequest {
        // Merchant id and metadata come from the payment sheet, and the rest comes from the order
        // details and contact. The payment method is always card and the cart's extra goes in
        // unconverted. Metadata is null when the sheet has none, and the last, positional argument
        // is always null.
        return CreateOrderRequest(
            sdkMerchantId = params.paymentSheet.merchantData.merchant.id,
            currencyCode = currencyCodeConverter.convert(params.orderDetails.currencyCode),
            cart = cartConverter.convert(params.orderDetails.cart),
            paymentMethod = PaymentMethodInfo(PaymentMethodType.CARD),
            extra = params.orderDetails.cart.extra,
            orderId = params.orderDetails.orderId,
            selectedContact = userContactConverter.convert(params.userContact),
            metadata = params.paymentSheet.metadata?.value,
            null,
        )
    }

    // The response is never converted; reaching this always fails.
    override fun parseResponse(response: CreateOrderResponse): CreateOrderResult {
        throw NullPointerException()
    }

}
