/*
 * Runs one cart payment as a cold Flow of ProcessorEvent and mirrors each event into a shared
 * StateFlow that other callers observe. processPayment builds the pipeline: processTransactionFlow
 * loads the payment sheet, card and contact, creates an order, starts a transaction and relays its
 * status stream, while emitResultState republishes each event and hands success or failure results
 * to PaymentResultRepository. Nothing runs until the returned flow is collected, and each
 * collection creates a new order. emitIdle resets the shared state to StartedEvent.
 */
package com.yandex.pay.domain.usecases.transaction

import com.yandex.pay.OrderId
import com.yandex.pay.YPayResult
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.cashback.GetCashbackUseCase
import usecase.invoke
import com.yandex.pay.core.network.exceptions.NetworkException
import dr.PaymentInteractor
import transactions.ProcessorEvent
import processing.StartTrxParams
import processing.TransactionConfig
import trx.CheckTrxUseCase
import trx.StartTrxUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.StateFlow
import lp.AuthFacade
import pq.CoroutineDispatchers
import card.DefaultCardUseCase
import contact.CurrentBillingContactUseCase
import br.PaymentResultRepository
import qj.PaymentSheetRepository
import render.RenderDetailsUseCase
import ordercreation.CreateOrderUseCase
import order.CreateOrderParams
import webview.Cookie
import metadata.toJson
import errors.toErrorEvent

/**
 * One stateFlow exists per instance, so concurrent collections of processPayment write into the
 * same state.
 */
internal class PaymentInteractorCartFlow(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val paymentSheetRepository: PaymentSheetRepository,
    private val currentDefaultCardUseCase: DefaultCardUseCase,
    private val getRenderDetailsUseCase: RenderDetailsUseCase,
    private val createOrderUseCase: CreateOrderUseCase,
    private val startTrxUseCase: StartTrxUseCase,
    private val checkTrxUseCase: CheckTrxUseCase,
    private val getCashbackUseCase: GetCashbackUseCase,
    private val getCurrentSelectedBillingContactUseCase: CurrentBillingContactUseCase,
    private val paymentResultRepository: PaymentResultRepository,
    private val authFacade: AuthFacade,
) : PaymentInteractor {

    /**
     * Starts at StartedEvent, the same value emitIdle restores; being a StateFlow, it drops an
     * emission equal to its current value.
     */
    private val stateFlow = MutableStateFlow<ProcessorEvent>(ProcessorEvent.StartedEvent)

    /**
     * LoadingEvent is reported as a failure and FinishedEvent as a success. A Confirm3DSRequest is
     * rebuilt with a cookie or turned into a failed LoadingEvent before it reaches stateFlow.
     */
    private suspend fun emitResultState(event: ProcessorEvent) {
        when (event) {
            is ProcessorEvent.LoadingEvent -> stateFlow.emit(event.reportFailure())
            is ProcessorEvent.FinishedEvent -> {
                // The result is published before the state changes, so an observer reacting to the
                // FinishedEvent state can already read it; metadata becomes JSON, or null when
                // absent.
                paymentResultRepository.publish(
                    YPayResult.Success(
                        orderId = OrderId(event.orderId.value),
                        metadata = event.metadata?.toJson()
                    )
                )
                stateFlow.emit(event)
            }
            is ProcessorEvent.Confirm3DSRequest -> stateFlow.emit(
                event.withOauthSession().let { if (it is ProcessorEvent.LoadingEvent) it.reportFailure() else it }
            )
            else -> stateFlow.emit(event)
        }
    }

    // Attaches a session cookie built from the OAuth token to the 3DS request.
    private fun ProcessorEvent.Confirm3DSRequest.withOauthSession(): ProcessorEvent {
        // Reads the auth state once as a snapshot rather than subscribing to it.
        val authState = authFacade.getAuthState().value
        // Only this auth state yields a cookie; any other state becomes a LoadingEvent with an
        // IllegalStateException, which the caller then reports as a failure.
        return if (authState is AuthFacade.AuthState.AuthStateUnauthorized) {
            // The url and threeDsData are carried over, while the headers are replaced by an empty
            // map.
            ProcessorEvent.Confirm3DSRequest(
                url,
                emptyMap(),
                listOf(Cookie(url, "Session_id=oauth_prefix${authState.token.value}")),
                threeDsData,
            )
        } else {
            ProcessorEvent.LoadingEvent(error = TransactionError.Other(IllegalStateException("empty oauth token")))
        }
    }

    /**
     * Publishes a Failure whose message is this event's toString, then returns the same event
     * unchanged so it can be used inline inside emit calls.
     */
    private fun ProcessorEvent.LoadingEvent.reportFailure(): ProcessorEvent.LoadingEvent {
        paymentResultRepository.publish(
            paymentResult = YPayResult.Failure(
                toString(),
                null
            )
        )
        return this
    }

    /**
     * flowOn moves only the upstream transaction work to the default dispatcher; onEach, and so
     * emitResultState, runs in the collector's context.
     */
    override fun processPayment(): Flow<ProcessorEvent> {
        return processTransactionFlow()
            .flowOn(coroutineDispatchers.default)
            .onEach { event ->
                emitResultState(
                    event = event,
                )
            }
    }

    /**
     * Lets a caller reset the observed state after a payment, without touching the result
     * repository.
     */
    override suspend fun emitIdle() {
        stateFlow.emit(ProcessorEvent.StartedEvent)
    }

    override fun getStateFlow(): StateFlow<ProcessorEvent> {
        return stateFlow
    }

    /**
     * Every failure inside the block, including the require checks, is caught and turned into one
     * final event, so the flow completes normally instead of throwing.
     */
    private fun processTransactionFlow(): Flow<ProcessorEvent> {
        return flow {
            try {
                val paymentSheet: PaymentSheet
                // The first emission is always FailedEvent, before any repository is read.
                emit(ProcessorEvent.FailedEvent)
                // A null sheet, card or contact makes requireNotNull throw
                // IllegalArgumentException, which ends as a LoadingEvent carrying
                // TransactionError.Other.
                paymentSheet = requireNotNull(paymentSheetRepository.getPaymentSheet())
                val configuration = getRenderDetailsUseCase(paymentSheet).getOrThrow()
                val card = requireNotNull(currentDefaultCardUseCase())
                val contact = requireNotNull(getCurrentSelectedBillingContactUseCase())
                // A contact whose status is not valid stops the payment here, before any order is
                // created.
                require(contact.status().isValid())
                val order = createOrderUseCase(
                    CreateOrderParams(
                        card,
                        contact,
                        paymentSheet,
                        configuration
                    )
                ).getOrThrow()

                // The transaction uses the order's paymentId and the card's paymentMethodId, with
                // every timeout fixed at 1000 ms and a fixed 3DS configuration.
                val startTrxUseCaseResult = startTrxUseCase(
                    StartTrxParams(
                        orderId = order.paymentId,
                        cardToken = card.paymentMethodId,
                        config = TransactionConfig(
                            authenticateTimeoutMs = 1000,
                            inputCardDataTimeoutMs = 1000,
                            methodUrlTimeoutMs = 1000,
                            confirm3dsTimeoutMs = 1000,
                            threeDsHeight = -180,
                            threeDsWidth = 30,
                            userLang3DS = "ru",
                            mdOnlyTerminal = false,
                        ),
                        source = "",
                        null,
                    )
                ).getOrThrow()

                // Forwards every status event and waits for the first authorization one.
                val result = checkTrxUseCase(
                    trxId = startTrxUseCaseResult.trxId()
                ).onEach { event ->
                    emit(event)
                }.filterIsInstance<ProcessorEvent.IdleEvent>().firstOrNull() ?: return@flow

                // Reached only when the status stream produced an IdleEvent; otherwise the flow
                // ended with no FinishedEvent. Only the first cashback value is taken, and an
                // empty cashback flow leaves it null without stopping the payment.
                val cashback = getCashbackUseCase().firstOrNull()
                emit(
                    ProcessorEvent.FinishedEvent(
                        currencyCode = paymentSheet.currencyCode,
                        orderId = order.orderId,
                        cart = order.cart,
                        merchantData = paymentSheet.merchantData,
                        metadata = paymentSheet.metadata,
                        card = card,
                        cashback = cashback,
                    ),
                )
            } catch (ex: Throwable) {
                // NetworkException gets its own mapped error event; every other throwable is
                // wrapped in TransactionError.Other.
                when (ex) {
                    is NetworkException -> emit(ex.toErrorEvent())
                    else -> emit(ProcessorEvent.LoadingEvent(TransactionError.Other(ex)))
                }
            }
        }
    }

    private companion object
}
