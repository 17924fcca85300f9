/*
 * Implements the payment API on top of a network facade. Each public call builds an ApiRequest,
 * either by wrapping a domain object or by passing an argument that already is one, and hands it
 * to executeRequest together with a receive lambda. executeRequest times the lambda, logs the
 * request, result and duration, and returns the Result unchanged. receiveJson decodes the
 * ApiResponse envelope into the payload, while sendRequestNoContent only checks for errors and
 * yields Unit. Both wrap their work in runCatching, so network and parsing errors reach callers as
 * failed Results rather than thrown exceptions, and syncCard alone repeats a failed request.
 */
package com.yandex.pay.core.network.api.pay

import com.yandex.pay.core.network.common.NetworkFacade
import com.yandex.pay.core.network.common.NetworkName
import com.yandex.pay.core.network.exceptions.NetworkException
import options.PollingOptions
import dq.ApiRequest
import eq.SyncCardApiRequest
import fq.ButtonCashbackApiRequest
import fq.CashbackApiRequest
import gq.BankLogosApiRequest
import hq.BindSessionApiRequest
import hq.CheckTransactionApiRequest
import hq.OrderByUrlApiRequest
import hq.PaymentInfoApiRequest
import hq.PhoneValidator
import hq.RenderApiRequest
import hq.StartTransactionApiRequest
import iq.CartConfig
import iq.CreateContactRequest
import iq.DeleteContactRequest
import iq.GetUserCardsRequest
import iq.GetUserContactsRequest
import iq.GetUserSettingsRequest
import iq.UpdateContactRequest
import jp.YPayApi
import jq.ApiError
import kq.Serializer
import oq.RequestTimers
import qp.RequestsLogger
import sp.ApiResponse
import sp.BankLogo
import sp.BindSessionParams
import sp.ButtonCashback
import sp.ButtonCashbackRequest
import sp.CashbackRequest
import sp.CashbackResponse
import sp.ContactResponse
import sp.Order
import sp.OrderByUrlRequest
import sp.PaymentInfo
import sp.PaymentInfoRequest
import sp.RenderRequest
import sp.RenderResponse
import sp.StartTransactionParams
import sp.SyncCardParams
import sp.SyncCardResponse
import sp.TransactionStart
import sp.UserCards
import sp.UserContacts
import sp.UserInfo
import sp.UserSettings
import zp.RequestLogEntry

/**
 * Keeps no per-call state. networkFacade performs the exchange, serializer decodes bodies, and
 * requestsLogger receives one entry per executed request, including each repeat made by syncCard.
 */
internal class YPayApiImpl(
    private val networkFacade: NetworkFacade,
    private val requestsLogger: RequestsLogger,
    private val pollingOptions: PollingOptions,
    private val serializer: Serializer,
) : YPayApi {

    /**
     * Passed with every request to networkFacade, so all calls in this class are routed to the
     * network named Pay.
     */
    private val networkName = NetworkName.Pay

    /**
     * Uses sendRequestNoContent, so a successful call yields Unit and the response body is not
     * parsed.
     */
    override suspend fun bindSession(
        sessionId: String,
        params: BindSessionParams,
    ): Result<Unit> = executeRequest(
        request = BindSessionApiRequest(
            sessionId = sessionId,
            params = params,
        ),
        receive = sendRequestNoContent(),
    )

    override suspend fun render(request: RenderRequest): Result<RenderResponse> {
        return executeRequest(
            request = RenderApiRequest(request),
            receive = receiveJson(),
        )
    }

    /**
     * CartConfig is itself an ApiRequest and is sent as is. The same holds for the contact,
     * settings, cards and PhoneValidator requests below, while the other methods wrap their
     * argument in a dedicated ApiRequest class.
     */
    override suspend fun getUserInfo(request: CartConfig): Result<UserInfo> {
        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    override suspend fun getOrderByUrl(request: OrderByUrlRequest): Result<Order> {
        return executeRequest(
            request = OrderByUrlApiRequest(request),
            receive = receiveJson(),
        )
    }

    override suspend fun startTransaction(
        orderId: String,
        params: StartTransactionParams,
    ): Result<TransactionStart> {
        val request = StartTransactionApiRequest(
            orderId = orderId,
            params = params,
        )

        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    override suspend fun createContact(request: CreateContactRequest): Result<ContactResponse> {
        return executeRequest(request = request, receive = receiveJson())
    }

    override suspend fun deleteContact(request: DeleteContactRequest): Result<Unit> {
        return executeRequest(request = request, receive = sendRequestNoContent())
    }

    override suspend fun updateContact(request: UpdateContactRequest): Result<ContactResponse> {
        return executeRequest(request = request, receive = receiveJson())
    }

    override suspend fun getUserSettings(request: GetUserSettingsRequest): Result<UserSettings> {
        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    override suspend fun setUserSettings(request: PhoneValidator): Result<UserSettings> {
        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    override suspend fun getUserContacts(request: GetUserContactsRequest): Result<UserContacts> {
        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    override suspend fun getUserCards(request: GetUserCardsRequest): Result<UserCards> {
        return executeRequest(
            request = request,
            receive = receiveJson(),
        )
    }

    /**
     * Получение кешбека.
     */
    override suspend fun getCashback(request: CashbackRequest): Result<CashbackResponse> {
        return executeRequest(
            request = CashbackApiRequest(request),
            receive = receiveJson(),
        )
    }

    override suspend fun getButtonCashback(request: ButtonCashbackRequest): Result<ButtonCashback> {
        return executeRequest(
            request = ButtonCashbackApiRequest(request),
            receive = receiveJson(),
        )
    }

    override suspend fun create(request: PaymentInfoRequest): Result<PaymentInfo> {
        return executeRequest(
            request = PaymentInfoApiRequest(request),
            receive = receiveJson(),
        )
    }

    override suspend fun getBankLogos(): Result<Map<String, BankLogo>> {
        return executeRequest(
            request = BankLogosApiRequest(),
            receive = receiveJson(),
        )
    }

    override suspend fun syncCard(request: SyncCardParams): Result<SyncCardResponse> {
        // With attempts = 3 the request can run up to four times: the first call passes 3, and
        // failures lead to retries with 2, 1 and then 0.
        return syncCardWithAttempts(request = SyncCardApiRequest(request), attempts = 3)
    }

    /**
     * The caller supplies the receive lambda, so this method only adds the request object and the
     * timing and logging, and the result type is whatever that lambda returns.
     */
    override suspend fun checkTransaction(
        transactionId: String,
        receive: suspend (ApiRequest) -> Result<Any?>,
    ): Result<Any?> {
        return executeRequest(
            request = CheckTransactionApiRequest(transactionId),
            receive = { request -> receive(request) },
        )
    }

    private suspend fun syncCardWithAttempts(request: ApiRequest, attempts: Int): Result<SyncCardResponse> {
        val result: Result<SyncCardResponse> = executeRequest(
            request = request,
            receive = receiveJson(),
        )

        // Recursion stops at the first success or once attempts reaches 0, and then the last
        // Result is returned. Retries follow each other without any delay, and each one is timed
        // and logged separately by executeRequest.
        return if (result.isFailure && attempts > 0) {
            syncCardWithAttempts(request, attempts - 1)
        } else {
            result
        }
    }

    /**
     * Выполняет запрос и логирует результат вместе с длительностью выполнения
     *
     * @param request Параметры запроса
     * @param receive Лямбда исполнения запроса и десереализации ответа
     * @return Распаршеный ответ
     */
    private suspend fun <T> executeRequest(
        request: ApiRequest,
        receive: suspend (ApiRequest) -> Result<T>,
    ): Result<T> {
        // The timer starts before receive, so the duration covers both the network call and the
        // deserialization.
        val timer = RequestTimers.start()
        val response = receive(request)

        // The entry is logged for success and failure alike, because response is a Result. Logging
        // does not alter the value that is returned.
        RequestLogEntry(
            result = response,
            duration = timer.elapsed(),
        ).also { requestLogEntry ->
            requestsLogger.log(
                request = request,
                result = requestLogEntry.result(),
                duration = requestLogEntry.duration()
            )
        }

        return response
    }

    /**
     * Лямбда выполнения запроса и десереализации ответа в объект
     */
    private inline fun <reified T> receiveJson(): suspend (ApiRequest) -> Result<T> = { request ->
        runCatching {
            // Everything in this block runs inside runCatching, so network failures, a missing
            // body, decoding errors and API errors all become a failed Result.
            val response = networkFacade.executeRequest(request, networkName)
            // When the body is null, the lambda given to requireNotNull throws EmptyBodyException
            // itself, carrying the HTTP code and message, and that exception ends up in the
            // Result. A body is required even when the response is successful.
            val body = requireNotNull(response.body()) {
                throw NetworkException.EmptyBodyException(response.code, response.message)
            }

            if (response.isSuccessful) {
                // Because T is reified, the serializer sees the full ApiResponse<T> type at
                // runtime. A successful status with a null result still fails, using the exception
                // built by data.error.serialize().
                val data = serializer.deserialize<ApiResponse<T>>(body.string())
                data.result ?: throw data.error.serialize()
            } else {
                // For an unsuccessful status the body is decoded as an ApiError envelope and
                // surfaced as ApiException.
                val errorResponse = serializer.deserialize<ApiResponse<ApiError>>(body.string())
                throw NetworkException.ApiException(errorResponse.error)
            }
        }
    }

    /**
     * Лямбда для выполнения запроса без содержимого в ответе, возвращает [Unit]
     */
    private fun sendRequestNoContent(): suspend (ApiRequest) -> Result<Unit> = { request ->
        runCatching {
            // Unlike receiveJson, this lambda needs no reified type, because a successful payload
            // is never decoded.
            val response = networkFacade.executeRequest(request, networkName)
            val body = requireNotNull(response.body()) {
                throw NetworkException.EmptyBodyException(response.code, response.message)
            }

            // Only failure bodies are decoded. A successful response falls through, and
            // runCatching yields Result.success(Unit).
            if (!response.isSuccessful) {
                val data = serializer.deserialize<ApiResponse<ApiError>>(body.string())
                throw data.error.serialize()
            }
        }
    }

    private companion object
}
