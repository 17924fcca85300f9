/*
 * Starts a payment transaction and then follows it to its end. StartTrxUseCase sends the order and
 * card to YPayApi and wraps the new transaction id in StartedTrx. The caller takes that id from
 * trxId() and gives it to CheckTrxUseCase. CheckTrxUseCase polls BackendApi and turns each polling
 * event and the final response into ProcessorEvents on one flow, which runs on the io dispatcher.
 */
package trx

import backend.BackendApi
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.network.transaction.TransactionPollingStatus
import com.yandex.pay.base.core.usecases.network.transaction.PaymentViewEvent
import com.yandex.pay.base.core.usecases.network.transaction.TrxPollingHandler
import com.yandex.pay.core.network.exceptions.NetworkException
import errors.ErrorMapper
import jp.YPayApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import pq.CoroutineDispatchers
import processing.StartTrxParams
import sp.StartTransactionRequest
import transactions.ProcessorEvent

/** A started transaction. */
internal class StartedTrx(private val transactionId: String) {
    fun trxId(): String = transactionId
}

/** Starts the transaction paying an order. */
internal class StartTrxUseCase(
    private val dispatchers: CoroutineDispatchers,
    private val api: YPayApi,
) {
    /**
     * A failed startTransaction Result passes through map unchanged, so the caller gets that
     * failure instead of a StartedTrx.
     */
    suspend operator fun invoke(params: StartTrxParams): Result<StartedTrx> = withContext(dispatchers.io) {
        // The order id goes to the request as paymentId and the card token as cardId.
        api.startTransaction(StartTransactionRequest(paymentId = params.orderId, cardId = params.cardToken))
            .map { StartedTrx(it.transactionId) }
    }
}

/**
 * Follows a transaction until it ends: the polling's events as they come (the bank's 3-DS check as
 * a Confirm3DSRequest for its page), then IdleEvent when it was authorized, or a LoadingEvent with
 * why it was not.
 */
internal class CheckTrxUseCase(
    private val dispatchers: CoroutineDispatchers,
    private val api: BackendApi,
) {
    /**
     * The flow is cold, so polling starts anew for each collector and ends after a single terminal
     * IdleEvent or LoadingEvent.
     */
    operator fun invoke(trxId: String): Flow<ProcessorEvent> = flow {
        // This collector's lambda calls the enclosing flow's emit, so events from the polling
        // handler go straight to this flow's collector while polling runs.
        val events = FlowCollector<PaymentViewEvent> { event ->
            emit(
                if (event is PaymentViewEvent.VerifyTransactionEvent) {
                    // The event's 3-DS data gives the page URL, and the same data is passed along
                    // whole; the two other arguments are always empty here.
                    ProcessorEvent.Confirm3DSRequest(event.threeDsData.acsUrl, emptyMap(), emptyList(), event.threeDsData)
                } else {
                    event
                }
            )
        }
        // The outcome is read through onSuccess and onFailure, so each polling run emits exactly
        // one closing event.
        api.startPolling(trxId, TrxPollingHandler(events))
            .onSuccess { response ->
                if (response.status == TransactionPollingStatus.SUCCESSFUL) {
                    // Only SUCCESSFUL counts as authorized. Every other status, null included,
                    // takes the else branch.
                    emit(ProcessorEvent.IdleEvent)
                } else {
                    // The message carries the status and reason code. A null status with no reason
                    // reads "transaction null: null".
                    emit(ProcessorEvent.LoadingEvent(TransactionError.Other(IllegalStateException("transaction ${response.status}: ${response.reasonCode}"))))
                }
            }
            .onFailure { throwable ->
                when (throwable) {
                    is NetworkException -> emit(ErrorMapper.toLoadingEvent(throwable))
                    else -> emit(ProcessorEvent.LoadingEvent(TransactionError.Other(throwable)))
                }
            }
    }.flowOn(dispatchers.io)
}
