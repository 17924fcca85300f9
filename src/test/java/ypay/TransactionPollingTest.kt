package com.yandex.pay.base.core.usecases.network.transaction

import backend.BackendApi
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.network.usecases.transaction.BackendCheckTrxUseCase
import com.yandex.pay.core.network.exceptions.NetworkException
import com.yandex.pay.core.network.polling.PollingStep
import com.yandex.pay.core.network.polling.startPolling
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import options.PollingOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pq.CoroutineDispatchers
import polling.CheckTrxParams
import resources.R
import transactions.ProcessorEvent
import transactions.TransactionResponse

/** A started payment is checked by polling its transaction until TrxPollingHandler says it is done. */
@RunWith(RobolectricTestRunner::class)
class TransactionPollingTest {

    private val dispatchers = CoroutineDispatchers(io = kotlinx.coroutines.Dispatchers.Unconfined)

    /** The payment server's answers to the transaction check, one per poll. */
    private fun server(vararg answers: TransactionResponse) = object : BackendApi {
        val left = ArrayDeque(answers.toList())
        override suspend fun startPolling(transactionId: String, handler: suspend (TransactionResponse) -> PollingStep) =
            startPolling({ left.removeFirst() }, handler, PollingOptions(timeout = 5.seconds, retryInterval = 1.milliseconds))
    }

    private fun answer(status: TransactionPollingStatus?, reasonCode: String? = null) =
        TransactionResponse(status, TransactionResponse.AcsData(), reasonCode)

    private fun check(api: BackendApi): List<ProcessorEvent> =
        runBlocking { BackendCheckTrxUseCase(dispatchers, api)(CheckTrxParams("trx-1")).toList() }

    @Test
    fun declinedPaymentEndsUnpaidWithoutEvents() {
        val events = check(server(answer(TransactionPollingStatus.PENDING), answer(TransactionPollingStatus.UNSUCCESSFUL, "NOT_ENOUGH_FUNDS")))
        assertTrue(events.isEmpty())
    }

    @Test
    fun cardOperationNotAvailableIsShownAndPollingGoesOn() {
        val events = check(
            server(
                answer(TransactionPollingStatus.UNSUCCESSFUL, "CARD_OPERATION_NOT_AVAILABLE"),
                answer(TransactionPollingStatus.UNSUCCESSFUL, "ORDER_TTL_REACHED"),
            )
        )
        val error = (events.single() as PaymentViewEvent.ErrorEvent).error as PaymentError.ErrorRes
        assertEquals(R.string.error_reason_code_card_operation_not_available, error.textRes)
    }

    @Test
    fun offlineCheckReportsTheMissingConnection() {
        val offline = object : BackendApi {
            override suspend fun startPolling(transactionId: String, handler: suspend (TransactionResponse) -> PollingStep) =
                Result.failure<TransactionResponse>(NetworkException.MissingNetworkException(transactionId))
        }
        val event = check(offline).single() as ProcessorEvent.LoadingEvent
        assertTrue(event.error is TransactionError.ErrorNetworkConnection)
    }

    @Test
    fun threeDsAnswerWithoutAcsDataEndsWithAnError() {
        val event = check(server(answer(TransactionPollingStatus.VERIFY_3DS))).single() as ProcessorEvent.LoadingEvent
        assertTrue(event.error is TransactionError.Other)
    }
}
