/*
 * Starts a transaction for a session and turns the reply into a TrxBrowserResult. buildRequest
 * converts the browser data and keeps the params beside the body, performRequest posts to startTrx
 * under the params' session id, and mapResponse keeps only the transaction id and redirect URL.
 */
package com.yandex.pay.base.network.usecases.transaction

import backend.BackendApi
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import converters.BrowserDataConverter
import models.StartTrxRequest
import models.StartTrxResponse
import pq.CoroutineDispatchers
import transactions.StartTrxParams
import transactions.TrxBrowserResult

/**
 * Create transaction use case.
 */
internal class BackendStartTrxUseCase(
    dispatchers: CoroutineDispatchers,
    private val browserDataConverter: BrowserDataConverter,
    private val api: BackendApi,
) : BackendUseCase<StartTrxParams, StartTrxResponse, Pair<StartTrxParams, StartTrxRequest>, TrxBrowserResult>(
    dispatchers,
) {

    /**
     * The merchant id is copied from the params as is, and the browser data must pass through the
     * converter before it fits the request; the last two positional fields are sent as an empty
     * string and null.
     */
    override fun buildRequest(params: StartTrxParams) = params to
            StartTrxRequest(
                merchantId = params.merchantId,
                browserData = browserDataConverter.convert(params.browserData),
                "",
                null,
            )

    override suspend fun performRequest(request: Pair<StartTrxParams, StartTrxRequest>) =
        api.startTrx(request.first.sessionId, request.second)

    /**
     * A missing transaction id becomes an empty string instead of null, while redirectUrl is
     * passed through unchanged.
     */
    override fun mapResponse(response: StartTrxResponse) =
        TrxBrowserResult(
            transactionId = response.transactionId.orEmpty(),
            redirectUrl = response.redirectUrl,
        )
}
