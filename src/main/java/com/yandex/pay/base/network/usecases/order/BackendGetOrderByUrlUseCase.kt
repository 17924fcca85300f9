package com.yandex.pay.base.network.usecases.order

import bj.OrderByUrlParams
import bj.OrderByUrlResult
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import jp.StartTrxUseCase
import kl.CartConverter
import kl.CurrencyCodeConverter
import kl.MetadataConverter
import kl.OrderRequiredFieldsConverter
import pq.CoroutineDispatchers
import sp.OrderByUrlRequest
import sp.OrderByUrlResponse

/**
 * Only the url is sent; the metadata, required-fields and currency converters are injected but
 * never called.
 */
internal class BackendGetOrderByUrlUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: StartTrxUseCase,
    private val cartConverter: CartConverter,
    @Suppress("unused") private val metadataConverter: MetadataConverter,
    @Suppress("unused") private val orderRequiredFieldsConverter: OrderRequiredFieldsConverter,
    @Suppress("unused") private val currencyCodeConverter: CurrencyCodeConverter,
) : BackendUseCase<OrderByUrlParams, OrderByUrlRequest, OrderByUrlResponse, OrderByUrlResult>(dispatchers) {

    /**
     * Goes through startTrx's getOrderByUrl, passing its Result back unchanged.
     */
    override suspend fun performRequest(input: OrderByUrlRequest): Result<OrderByUrlResponse> {
        return api.getOrderByUrl(input)
    }

    /**
     * The request holds just the url from params, with no validation of it here.
     */
    override fun buildRequest(params: OrderByUrlParams): OrderByUrlRequest {
        return OrderByUrlRequest(url = params.url)
    }

    // The response is never converted; reaching this always fails.
    override fun parseResponse(response: OrderByUrlResponse): OrderByUrlResult {
        throw NullPointerException()
    }

}
