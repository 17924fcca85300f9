/*
 * Runs the one-button payment screen: on creation it reports a loading contact state, turns the
 * default card into payment details and publishes an active payment state, while collecting
 * transaction events from the payment interactor in parallel. Loading and 3DS confirmation events
 * set the step to Processing. Fingerprinting events store a payload tied to a session id built
 * from the OAuth token. Failures show an error, publish a failure result and finish the flow three
 * seconds later. Two states coexist: the store's OneButtonPaymentState, changed through reduce,
 * and a separate PaymentState flow exposed as paymentState.
 */
package com.yandex.pay.presentation.features.paymentflow.onebuttonpayment

import com.yandex.pay.YPayResult
import com.yandex.pay.base.core.usecases.cards.GetDefaultCardUseCase
import com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.onebuttonpayment.BaseOneButtonPaymentViewModel
import com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.onebuttonpayment.PaymentStep
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect
import cardselection.CardSelectionResult
import cardfields.CardField
import variants.VariantScreensProvider
import payment.PaymentInteractor
import store.ReducerScope
import store.StoreConfig
import store.StoreScope
import navigation.Router
import processor.ProcessorEvent
import analytics.ContactEvent
import analytics.ContactState
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import paymentresult.PaymentResultRepository
import auth.AuthFacade
import paymentflowstate.OneButtonPaymentState
import paymentdetails.PaymentDetailsUseCase
import viewmodel.ViewModelSource
import oj.MetadataRepository
import finish.FinishHandler
import userdetails.UserDetailsUseCase
import paymentextras.PaymentStateExtras.Fingerprinting
import cardflows.defaultCardStateFlow
import metrics.Metrica
import mappers.MetadataMapper
import session.SessionIdBuilder
import onebutton.OneButtonScreenState
import onebutton.OneButtonSideEffect
import onebutton.OneButtonState
import onebutton.PaymentState
import resources.Drawables

internal class OneButtonPaymentViewModel(
    storeConfig: StoreConfig,
    router: Router,
    getUserDetailsUseCase: UserDetailsUseCase,
    variantScreensProvider: VariantScreensProvider,
    private val metrica: Metrica,
    private val paymentResultRepository: PaymentResultRepository,
    private val metadataRepository: MetadataRepository,
    private val finishPaymentHandler: FinishHandler,
    private val authFacade: AuthFacade,
    private val getDefaultCardUseCase: GetDefaultCardUseCase,
    private val getPaymentDetailsUseCase: PaymentDetailsUseCase,
    private val paymentInteractor: PaymentInteractor,
) : BaseOneButtonPaymentViewModel(
    storeConfig = storeConfig,
    router = router,
    initialState = OneButtonPaymentState(),
    variantScreensProvider = variantScreensProvider,
    getUserDetailsUseCase = getUserDetailsUseCase,
    getDefaultCardUseCase = getDefaultCardUseCase,
) {
    /**
     * Starts as Idle and receives an Active value from initViewModel for each successful card
     * selection. reducePaymentStep reads the store's screenState.paymentState, not this flow.
     */
    private val mutableState: MutableStateFlow<PaymentState> = MutableStateFlow(PaymentState.Idle)
    private val state: StateFlow<PaymentState> = mutableState

    /**
     * Each call launches its own intent, so card loading and transaction observation run side by
     * side.
     */
    init {
        initViewModel()
        observePaymentState()
    }

    interface Factory : ViewModelSource.DirectViewModelSource

    override fun OneButtonState.reduceState(state: OneButtonScreenState): OneButtonState {
        // The cast relies on the store state being the OneButtonPaymentState passed as
        // initialState.
        return applyScreenState(this as OneButtonPaymentState, state)
    }

    public fun applyScreenState(
        state: OneButtonPaymentState,
        oneButtonScreenState: OneButtonScreenState,
    ): OneButtonPaymentState {
        // Only screenState is replaced, so fields such as fingerprinting survive every screen
        // update.
        return state.copy(screenState = oneButtonScreenState)
    }

    private suspend fun handleTransactionEvent(scope: StoreScope, event: ProcessorEvent) {
        // Each event maps to one state change. Idle, Started and Finished events leave the state
        // as it is.
        when (event) {
            is ProcessorEvent.LoadingEvent -> {
                scope.reduce {
                    reducePaymentStep(
                        step = PaymentStep.Processing,
                    )
                }
            }
            is ProcessorEvent.Confirm3DSRequest -> {
                scope.reduce {
                    reducePaymentStep(
                        step = PaymentStep.Processing,
                    )
                }
            }
            is ProcessorEvent.FingerprintingEvent -> reduceFingerprinting(event.data)
            is ProcessorEvent.FailedEvent -> reduceError(event.error)
            // Do nothing on these events
            is ProcessorEvent.IdleEvent -> {}
            is ProcessorEvent.StartedEvent -> {}
            ProcessorEvent.FinishedEvent -> {}
        }
    }

    override val paymentState: StateFlow<PaymentState> get() = state

    private fun reduceError(
        throwable: Throwable,
    ) = intent {
        // The error side effect is sent before the step changes and before the result is
        // published.
        sendSideEffect(OneButtonSideEffect.FieldError(CardField.paymentError, Drawables.errorIcon, -1))
        reduce {
            reducePaymentStep(step = PaymentStep.Error)
        }
        metrica.report(ContactEvent.Status.Loading)
        paymentResultRepository.publish(
            YPayResult.Failure(
                message = throwable.message ?: "transaction failure",
                metadata = metadataRepository.loadMetadata()?.let { MetadataMapper.map(it) }
            )
        )
        // Keeps the error on screen for three seconds before finishHandler ends the flow.
        delay(3.seconds)
        finishPaymentHandler.finish()
    }

    private fun reduceFingerprinting(data: String) = intent {
        // Reads the auth state once, at the time of the event. An auth state that is neither
        // Authorized nor Unauthorized leaves the state unchanged.
        val authState = authFacade.authState.value
        if (authState is AuthFacade.AuthState.Authorized) {
            // The token is joined to a fixed Session_id prefix before SessionIdBuilder processes
            // it.
            val sessionIdBuilt = authState.oauthToken.let { oauthToken ->
                SessionIdBuilder.build("Session_id=oauth_prefix$oauthToken")
            }
            reduce {
                (state as OneButtonPaymentState).copy(
                    fingerprinting = Fingerprinting(data, sessionIdBuilt, null)
                )
            }
        } else if (authState is AuthFacade.AuthState.Unauthorized) {
            // Without a token the fingerprinting request becomes a failure and takes the whole
            // error path, including finishing the flow.
            reduceError(IllegalStateException("empty oauth token"))
        }
    }

    private fun ReducerScope.reducePaymentStep(
        step: PaymentStep
    ): OneButtonPaymentState {
        val state = state as OneButtonPaymentState
        // Only an Active payment state takes the new step. For example, Active(card, currency,
        // Normal) with Processing becomes Active(card, currency, Processing), while an Idle state
        // is returned unchanged, so a step event that arrives before any card is ignored.
        return when (state.screenState.paymentState) {
            is PaymentState.Active -> {
                applyScreenState(
                    state,
                    state.screenState.copy(paymentState = state.screenState.paymentState.copy(step = step))
                )
            }
            else -> state
        }
    }

    private fun initViewModel() {
        intent {
            metrica.report(ContactState.Loading)

            // Every new default card value is passed through the payment-details use case. Each
            // later Success replaces the previous Active value, and results other than Success and
            // Error are ignored.
            defaultCardStateFlow(getDefaultCardUseCase)
                .map(getPaymentDetailsUseCase::execute)
                .collect { result: CardSelectionResult ->
                    when (result) {
                        is CardSelectionResult.Error -> TODO()
                        is CardSelectionResult.Success -> {
                            val card = result.result.selection.card.cardNumber
                            val currency =
                                result.result.selection.currencyCode
                            mutableState.emit(
                                PaymentState.Active(card, currency, PaymentStep.Normal)
                            )
                        }
                        else -> {}
                    }
                }
        }
    }

    private fun observePaymentState() = intent {
        // Events are handled one at a time in arrival order, for as long as the intent runs.
        paymentInteractor.observeTransactionEvents().collect { event ->
            handleTransactionEvent(this, event)
        }
    }
}
