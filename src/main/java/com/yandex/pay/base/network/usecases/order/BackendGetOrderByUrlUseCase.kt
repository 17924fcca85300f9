/*
 * Resolves an order from its url: prepareInput wraps the url in an OrderByUrlRequest, doRequest
 * sends it, and transformOutput maps the answer into OrderByUrlDetails. Because doRequest and
 * transformOutput take Any, each relies on being given the request built here or the response from
 * getOrderByUrl.
 */
package com.yandex.pay.base.network.usecases.order

import bj.OrderByUrlDetails
import bj.OrderByUrlParams
import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.MerchantId
import com.yandex.pay.base.api.MerchantName
import com.yandex.pay.base.api.OrderId
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import jp.YPayApi
import kl.CartConverter
import kl.CurrencyCodeConverter
import kl.MetadataConverter
import kl.OrderRequiredFieldsConverter
import pq.CoroutineDispatchers
import sp.OrderByUrlRequest
import sp.OrderByUrlResponse

/**
 * Only the url is sent; the answer's lines, currency and metadata are converted into the order's
 * details.
 */
internal class BackendGetOrderByUrlUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
    private val cartConverter: CartConverter,
    private val metadataConverter: MetadataConverter,
    @Suppress("unused") private val orderRequiredFieldsConverter: OrderRequiredFieldsConverter,
    private val currencyCodeConverter: CurrencyCodeConverter,
) : BackendUseCase<OrderByUrlParams, OrderByUrlDetails>(dispatchers) {

    /**
     * Goes through the payment server's getOrderByUrl, passing its Result back unchanged.
     */
    override suspend fun doRequest(params: Any): Result<Any> {
        // The cast throws ClassCastException for anything other than an OrderByUrlRequest.
        return api.getOrderByUrl(params as OrderByUrlRequest)
    }

    override fun prepareInput(params: OrderByUrlParams): OrderByUrlRequest {
        return OrderByUrlRequest(url = params.url)
    }

    override fun transformOutput(result: Any): OrderByUrlDetails {
        // Likewise, any result that is not an OrderByUrlResponse fails here with
        // ClassCastException.
        val response = result as OrderByUrlResponse
        // The merchant is built from the response's id and name, with its third field null.
        // orderId is wrapped only when present and otherwise stays null, and currency, lines and
        // metadata go through the converters' fromOrder direction.
        return OrderByUrlDetails(
            merchant = MerchantData(MerchantId(response.merchantId), MerchantName(response.merchantName), null),
            orderId = response.orderId?.let(::OrderId),
            currencyCode = currencyCodeConverter.fromOrder(response.currencyCode),
            cart = cartConverter.fromOrder(response.items),
            metadata = metadataConverter.fromOrder(response.metadata),
        )
    }

}
