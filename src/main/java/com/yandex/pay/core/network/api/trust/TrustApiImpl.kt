/*
 * Runs card-binding calls against the Trust network. newCardBinding sends one request and wraps
 * its decoded response in a Result, while checkCardBinding repeats the request through
 * startPolling with the caller's lifecycle callback and the injected polling options. Both build
 * their request object first and hand it to executeRequest, which times the processing lambda and
 * logs the request with its outcome and duration.
 */
package com.yandex.pay.core.network.api.trust

import com.yandex.pay.core.network.common.NetworkFacade
import com.yandex.pay.core.network.common.NetworkName
import com.yandex.pay.core.network.exceptions.NetworkException
import com.yandex.pay.core.network.polling.startPolling
import dq.HttpsRequest
import kp.TrustApi
import qp.RequestsLogger
import sp.CardBindingResult
import sp.CheckCardBindingResult
import sp.CheckCardBindingParams
import sp.NewCardBindingParams
import kq.Serializer
import options.PollingOptions
import eq.CheckCardBindingRequest
import eq.NewCardBindingRequest
import bq.CardData
import oq.create
import zp.RequestEntry
import kotlin.reflect.typeOf

internal class TrustApiImpl(
    private val networkFacade: NetworkFacade,
    private val requestsLogger: RequestsLogger,
    private val serializer: Serializer,
    private val pollingOptions: PollingOptions,
) : TrustApi {
    /**
     * Both calls pass this name to networkFacade.executeRequest.
     */
    private val networkName: NetworkName = NetworkName.Trust

    @Suppress("detekt:TooGenericExceptionCaught")
    override suspend fun newCardBinding(
        merchantToken: String,
        cardData: CardData,
        params: NewCardBindingParams
    ): Result<CardBindingResult> = executeRequest(
        NewCardBindingRequest(merchantToken, cardData, params)
    ) { request ->
        try {
            val response = networkFacade.executeRequest(request, networkName)
            // The body is checked before the status, so an unsuccessful response with no body
            // fails with EmptyBodyException, not BadCodeException.
            val body = response.body
                ?: throw NetworkException.EmptyBodyException(response.code, response.message)
            if (!response.isSuccessful)
                throw NetworkException.BadCodeException(response.code, response.message, response.errorBody)
            // The body is decoded with the shared serializer.
            Result.success(serializer.deserialize<CardBindingResult>(body.string(), typeOf<CardBindingResult>()))
        } catch (ex: Throwable) {
            // Deserialization errors are caught here too, so every outcome reaches executeRequest
            // as a Result and is logged.
            Result.failure(ex)
        }
    }

    override suspend fun checkCardBinding(
        merchantToken: String,
        cardData: CardData,
        params: CheckCardBindingParams,
        lifecycle: suspend (HttpsRequest) -> Result<Unit>
    ): Result<CheckCardBindingResult> = executeRequest(
        CheckCardBindingRequest(merchantToken, cardData, params)
    ) { request ->
        startPolling(
            poll = {
                val response = networkFacade.executeRequest(request, networkName)
                val body = response.body
                    ?: throw NetworkException.EmptyBodyException(response.code, response.message)
                if (!response.isSuccessful)
                    throw NetworkException.BadCodeException(response.code, response.message, response.errorBody)

                serializer.deserialize<CheckCardBindingResult>(body.string(), typeOf<CheckCardBindingResult>())
            },
            lifecycle = lifecycle,
            pollingOptions = pollingOptions,
        )
    }

    // Runs the request and logs its result together with the elapsed time.
    private suspend fun <T : Any> executeRequest(
        request: HttpsRequest,
        process: suspend (HttpsRequest) -> Result<T>,
    ): Result<T> {
        // The tracker starts before process runs, so the logged time for checkCardBinding covers
        // every polling round, not just one request.
        val tracker = create()
        val result = process(request)
        RequestEntry(result, tracker.elapsedNow()).also {
            // Both successes and failures are logged.
            requestsLogger.log(request, it.result, it.elapsed)
        }
        // The logged Result is returned unchanged to the caller.
        return result
    }
}
