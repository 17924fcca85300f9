/*
 * Sends a card binding verification to the mobile payment backend and turns the reply into a
 * Result. verifyBinding builds a VerifyBindingRequest and passes it to executeRequest. That method
 * times the block, logs the request, outcome and duration, and returns the same Result unchanged.
 * Inside the block, runCatching turns any thrown error, including empty-body and bad-status
 * replies, into a failed Result instead of throwing.
 */
package com.yandex.pay.core.network.api.mobpayment

import api.MobilePaymentApi
import com.yandex.pay.core.network.common.NetworkFacade
import com.yandex.pay.core.network.common.NetworkName
import com.yandex.pay.core.network.exceptions.NetworkException
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue
import logging.RequestsLogger
import models.Cvn
import models.VerifyBindingResponse
import payment.TrustStrategy
import requests.StartTrxUseCase
import serialization.Serializer
import verification.VerifyBindingRequest

internal class MobilePaymentApiImpl(
    private val networkFacade: NetworkFacade,
    private val requestsLogger: RequestsLogger,
    private val serializer: Serializer,
) : MobilePaymentApi {

    private val networkName: NetworkName = NetworkName.MobPayment

    /**
     * The timed span covers the network call and deserialization, and failed Results are logged as
     * well as successes.
     */
    @OptIn(ExperimentalTime::class)
    private suspend fun <T> executeRequest(
        request: StartTrxUseCase,
        block: suspend (StartTrxUseCase) -> Result<T>
    ): Result<T> =
        measureTimedValue { block(request) }.let {
            requestsLogger.log(request, it.value, it.duration)
            it.value
        }

    override suspend fun verifyBinding(
        bindingId: String,
        orderId: String,
        trustStrategy: TrustStrategy,
        cvn: Cvn
    ): Result<VerifyBindingResponse> = executeRequest(
        VerifyBindingRequest(
            orderId = orderId,
            bindingId = bindingId,
            trustStrategy = trustStrategy,
            cvn = cvn,
        )
    ) { request ->
        runCatching {
            val rawResponse = networkFacade.executeRequest(request, networkName)
            // The body is checked before the status code, so an error reply without a body fails
            // with EmptyBodyException rather than BadCodeException.
            val response = rawResponse
                .body()
                ?: throw NetworkException.EmptyBodyException(rawResponse.code(), rawResponse.requestUrl())

            if (rawResponse.isSuccessful()) {
                serializer.deserialize(response.i(), VerifyBindingResponse::class)
            } else {
                // A reply with a body but an unsuccessful status fails with its code, request URL
                // and error message.
                throw NetworkException.BadCodeException(rawResponse.code(), rawResponse.requestUrl(), rawResponse.errorMessage())
            }
        }
    }

}
