/*
 * Runs a card payment for an order loaded by URL as a cold Flow of ProcessorEvent and mirrors each
 * event into a shared StateFlow. processPayment runs the transaction steps on the io dispatcher,
 * and processEvent then handles each event in the collector's context. processEvent adds a session
 * cookie to 3DS requests, writes failures and successes to PaymentResultRepository, and publishes
 * the event to state. The steps read the default card and order details, bind the session, start a
 * transaction and relay check events up to the first IdleEvent. State changes only while
 * processPayment is collected or when reset is called.
 */
package com.yandex.pay.domain.usecases.transaction

import com.yandex.pay.OrderId
import com.yandex.pay.YPayResult
import com.yandex.pay.base.core.models.config.BaseConfig
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.cashback.GetCashbackUseCase
import com.yandex.pay.core.network.exceptions.NetworkException
import com.yandex.pay.core.network.models.paymentsheet.PaymentMethodType
import interactor.PaymentInteractor
import trx.CheckTrxUseCase
import trx.StartTrxUseCase
import result.PaymentResultRepository
import auth.AuthFacade
import auth.AuthFacade.AuthState
import order.OrderByUrlDetailsRepository
import pq.CoroutineDispatchers
import binding.SessionBindingUseCase
import card.DefaultCardUseCase
import processing.ProcessorEvent
import processing.ProcessorEvent.Confirm3DSRequest
import processing.ProcessorEvent.FailedEvent
import processing.ProcessorEvent.FinishedEvent
import processing.ProcessorEvent.IdleEvent
import processing.ProcessorEvent.LoadingEvent
import processing.ProcessorEvent.StartedEvent
import processing.BrowserInfo
import processing.StartTrxParams
import session.SessionBindingParams
import cookie.Cookie
import errors.toErrorEvent
import mappers.toYPayMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class PaymentInteractorUrlFlow(
    private val coroutineDispatchers: CoroutineDispatchers,
    config: BaseConfig,
    private val currentDefaultCardUseCase: DefaultCardUseCase,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val sessionBindingUseCase: SessionBindingUseCase,
    private val getCashbackUseCase: GetCashbackUseCase,
    private val startTrxUseCase: StartTrxUseCase,
    private val checkTrxUseCase: CheckTrxUseCase,
    private val authFacade: AuthFacade,
    private val paymentResultRepository: PaymentResultRepository,
) : PaymentInteractor {

    /**
     * Latest event passed through processEvent; it starts as StartedEvent and is shared by every
     * collection of processPayment and by reset.
     */
    private val state = MutableStateFlow<ProcessorEvent>(StartedEvent)

    /**
     * Nothing runs until the flow is collected, and each collection starts a new transaction.
     * flowOn moves only the upstream steps to io; the onEach after it runs in the collector's
     * context.
     */
    override fun processPayment(): Flow<ProcessorEvent> =
        processTransactionFlow()
            .flowOn(coroutineDispatchers.io)
            .onEach { processEvent(it) }

    /**
     * Only resets the value seen through getState; a collection of processPayment that is still
     * running can overwrite it afterwards.
     */
    override suspend fun reset() {
        state.emit(StartedEvent)
    }

    override fun getState(): StateFlow<ProcessorEvent> {
        return state
    }

    private fun processTransactionFlow(): Flow<ProcessorEvent> =
        flow {
            // Every throwable from the steps below, including the null checks and getOrThrow, ends
            // in the catch, so the collector gets one error event rather than an exception.
            try {
                emit(FailedEvent)
                // requireNotNull throws IllegalArgumentException when no default card exists,
                // which the catch reports as TransactionError.Other.
                val defaultCard = requireNotNull(currentDefaultCardUseCase(Unit))
                val orderDetailsRepo = checkNotNull(orderByUrlDetailsRepository.getOrderDetails()) {
                    "Got null instead of OrderByUrlDetails"
                }
                // getOrThrow turns a failed binding into an exception, so no transaction is
                // started for an unbound session.
                sessionBindingUseCase(
                    SessionBindingParams(
                        orderDetailsRepo.id,
                        PaymentMethodType.CARD,
                        null,
                    ),
                ).getOrThrow()
                val cash = BrowserInfo(
                    1000,
                    1000,
                    1000,
                    1000,
                    -180,
                    30,
                    "ru",
                    false,
                )
                // The order id and default card id identify the transaction; the returned
                // transactionId drives the check step.
                val startTransaction = startTrxUseCase(
                    StartTrxParams(
                        orderDetailsRepo.id,
                        defaultCard.id,
                        cash,
                        "",
                        null,
                    ),
                ).getOrThrow()

                // onEach comes before the filter, so every check event is passed on. For example,
                // Confirm3DSRequest followed by IdleEvent emits both, and then execution
                // continues. If the check flow ends without an IdleEvent, this flow returns with
                // no error event.
                val res = checkTrxUseCase(
                    startTransaction.transactionId,
                ).onEach { emit(it) }.filterIsInstance<IdleEvent>().firstOrNull() ?: return@flow
                orderDetailsRepo.let {
                    it.currencyCode
                    it.orderId
                    it.amount
                }
                // The finished event is never built; this step always fails and is reported below.
                throw NullPointerException()
            } catch (err: Throwable) {
                // NetworkException is mapped by toErrorEvent. Any other error is wrapped in a
                // LoadingEvent, which processEvent records as a failure.
                if (err is NetworkException) emit(err.toErrorEvent()) else emit(
                    LoadingEvent(
                        TransactionError.Other(
                            err,
                        ),
                    ),
                )
            }
        }

    /**
     * The returned request keeps the url, has empty headers and carries one cookie for that url. A
     * LoadingEvent returned here goes straight into state without reportFailure.
     */
    private fun withOAuthToken(state: Confirm3DSRequest): ProcessorEvent {
        val token = when (val authState = authFacade.authState.value) {
            is AuthState.AuthStateUnauthorized -> "$SESSION_ID_VALUE_BASE_PREFIX${authState.token}"
            else -> return LoadingEvent(
                TransactionError.Other(IllegalStateException("empty oauth token")),
            )
        }

        return Confirm3DSRequest(
            state.url,
            emptyMap(),
            listOf(
                Cookie(
                    state.url,
                    token,
                ),
            ),
        )
    }

    /**
     * Stores the event's toString as the failure message and returns the same event, so the call
     * can be nested inside emit.
     */
    private fun reportFailure(event: LoadingEvent): LoadingEvent {
        paymentResultRepository.setResult(
            YPayResult.Failure(
                event.toString(),
                null,
            ),
        )
        return event
    }

    /**
     * In each branch the repository is written before state is emitted, so the result is already
     * stored when state changes.
     */
    private suspend fun processEvent(event: ProcessorEvent) {
        when (event) {
            is Confirm3DSRequest -> {
                state.emit(withOAuthToken(event))
            }

            is LoadingEvent -> {
                state.emit(reportFailure(event))
            }

            is FinishedEvent -> {
                // A null metadata gives a Success with null metadata.
                paymentResultRepository.setResult(
                    YPayResult.Success(
                        OrderId(event.orderId.value),
                        event.metadata?.let { metadata -> toYPayMetadata(metadata) },
                    ),
                )
                state.emit(event)
            }

            else -> state.emit(event)
        }
    }

    private companion object {
        /**
         * The auth token is appended directly after this prefix, with no separator.
         */
        const val SESSION_ID_VALUE_BASE_PREFIX = "Session_id=oauth_prefix"
    }
}
