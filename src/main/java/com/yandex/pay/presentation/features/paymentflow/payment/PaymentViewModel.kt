/*
 * Drives the payment screen by merging user details, the default card with its payment details,
 * and the selected billing contact into one PaymentState, and by also feeding network connectivity
 * and payment processor events into that state. From the constructor on, three collectors run and
 * all write to the same store through reducers. Combined data is routed by a payment screen
 * experiment that is read once. Depending on the variant and on card availability, it either
 * renders the default flow or replaces this screen with a card input screen, passing the summary
 * as JSON. Click handlers only navigate; fatal errors publish a failure result and then finish the
 * flow.
 */
package com.yandex.pay.presentation.features.paymentflow.payment

import ak.ShowLegalUseCase
import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import br.PaymentResultRepository
import bs.CardField
import com.yandex.pay.YPayResult
import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment
import com.yandex.pay.base.core.models.transaction.TransactionError
import com.yandex.pay.base.core.usecases.cards.GetDefaultCardUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.GetSelectedBillingContactFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactRequiredUseCase
import com.yandex.pay.base.presentation.features.payment.BottomBarState.PayButtonState
import com.yandex.pay.base.presentation.features.payment.SummaryState
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect
import dp.CardInputViewModelContract
import dr.PaymentInteractor
import eo.SummaryScreen
import eo.BillingContactsScreen
import eo.CardDetailsScreen
import eo.CardInputContinueScreen
import eo.CardInputScreen
import eo.OrderDetailsScreen
import eo.PaymentMethodsScreen
import eo.PlusPointsScreen
import eo.TermsOfUseScreen
import store.StoreConfig
import store.StoreScope
import fp.Router
import transactions.ProcessorEvent
import il.ContactEvent
import il.ContinuousFlowEvent
import il.ContinueCardInputEvent
import il.OpenCardInputContinueEvent
import il.OpenCardInputEvent
import il.ReturnCardInputEvent
import il.ReturnToCardInputEvent
import il.ShowCardInputEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import lp.AuthFacade
import ni.ViewModelSource
import nk.GetPaymentDetailsUseCase
import network.NetworkConnection
import oj.MetadataRepository
import paymentstate.PaymentEffect
import paymentstate.PaymentState
import pr.FinishHandler
import qk.GetUserDetailsUseCase
import qn.BillingContactState
import qn.CardState
import wi.CardItem
import qn.FieldEvent
import qr.PaymentScreenState
import ri.toFlow
import rn.BottomBarActions
import rn.PaymentScreenActions
import rn.SummaryActions
import rp.Metrica
import ti.toPublicMetadata
import ui.PerformanceMetricsLogger
import yi.formatSessionId
import resources.Drawables
import zi.BillingContactItem
import zj.GetPaymentScreenExperimentUseCase
import kotlin.time.Duration.Companion.seconds

/**
 * Serves as the payment screen store with initial state PaymentScreenState, and implements the
 * screen, bottom bar and summary action interfaces that the UI calls. The router is handed to the
 * base contract and reached through it.
 */
internal class PaymentViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val metrica: Metrica,
    private val perfomanceMetricsLogger: PerformanceMetricsLogger,
    private val authFacade: AuthFacade,
    private val networkConnection: NetworkConnection,
    private val getDefaultCardUseCase: GetDefaultCardUseCase,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
    private val getPaymentDetailsUseCase: GetPaymentDetailsUseCase,
    private val getSelectedBillingContactFlowUseCase: GetSelectedBillingContactFlowUseCase,
    private val isBillingContactRequiredUseCase: IsBillingContactRequiredUseCase,
    private val metadataProvider: MetadataRepository,
    private val paymentResultRepository: PaymentResultRepository,
    private val showLegalUseCase: ShowLegalUseCase,
    private val paymentInteractor: PaymentInteractor,
    private val finishPaymentHandler: FinishHandler,
    private val getPaymentScreenExperimentUseCase: GetPaymentScreenExperimentUseCase,
) : CardInputViewModelContract<PaymentState, PaymentEffect>(
    initialState = PaymentScreenState(),
    storeConfig = storeConfig,
    router = router,
),
    PaymentScreenActions,
    BottomBarActions,
    SummaryActions {
    interface PaymentViewModelSource : ViewModelSource.DirectViewModelSource

    /**
     * Starting the observers here means they are collecting before the first UI callback arrives,
     * and they run for the lifetime of the store's scopes.
     */
    init {
        observeAll()
    }

    override fun onSummaryClick() {
        router.navigate(screen = SummaryScreen::class.java)
    }

    override fun onOrderDetailsClick() {
        router.navigate(screen = OrderDetailsScreen::class.java)
    }

    override fun onTermsOfUseClick() {
        router.navigate(screen = TermsOfUseScreen::class.java, arg = "https://pay.example/legal/token_pay_termsofuse/")
    }

    override fun onPlusPointsButtonClick() {
        intent {
            router.navigate(screen = PlusPointsScreen::class.java)
        }
    }

    override fun onCardClick() {
        intent {
            router.navigate(screen = CardDetailsScreen::class.java)
        }
    }

    override fun onPaymentMethodsClick() {
        router.navigate(screen = PaymentMethodsScreen::class.java)
    }

    override fun onOpenBillingContacts() {
        intent {
            router.navigate(screen = BillingContactsScreen::class.java)
        }
    }

    /**
     * The performance mark is set inside an intent, so it runs on the store's scope rather than on
     * the caller's thread.
     */
    fun onContentLoadingComplete() {
        intent {
            perfomanceMetricsLogger.markLoaded()
        }
    }

    /**
     * Starts combined screen data, connectivity, and processor events, in that order; each one
     * launches its own long-lived collector, so none of them blocks the next.
     */
    private fun observeAll() {
        observeRequiredData()
        observeNetworkConnection()
        observeTransactionStat()
    }

    private fun observeTransactionStat() {
        // Collected in viewModelScope rather than inside an intent; handleProcessorEvent opens a
        // separate intent for each event it acts on.
        viewModelScope.launch {
            paymentInteractor
                .getStateFlow()
                .collect {
                    handleProcessorEvent(it)
                }
        }
    }

    /**
     * Idle, Finished and Started are ignored. Failed resets to the initial state,
     * Confirm3DSRequest shows the challenge, CancelledEvent passes its value as the fingerprinting
     * url, and LoadingEvent passes its error to the transaction error reducer.
     */
    private fun handleProcessorEvent(processorEvent: ProcessorEvent) {
        when (processorEvent) {
            is ProcessorEvent.IdleEvent, is ProcessorEvent.FinishedEvent -> Unit
            is ProcessorEvent.FailedEvent -> {
                reduceInitial()
            }

            ProcessorEvent.StartedEvent -> Unit
            is ProcessorEvent.Confirm3DSRequest -> {
                reduceThreeDSChallenge()
            }

            is ProcessorEvent.CancelledEvent -> {
                reduceFingerprinting(fingerprint = processorEvent.value)
            }

            is ProcessorEvent.LoadingEvent -> {
                reduceTransactionError(processorEvent.error)
            }
        }
    }

    private fun observeNetworkConnection() {
        // The collect never returns while the connection flow is active, so this intent keeps
        // pushing every connectivity change into the state.
        intent {
            networkConnection.state.collect { connectionState ->
                reduce(ReduceNetworkConnectionState(connectionState))
            }
        }
    }

    private fun observeRequiredData() {
        intent {
            // The experiment is read once before combining, so later emissions never re-read it,
            // and the variant stays fixed for the life of this store.
            val paymentExperiment = getPaymentScreenExperimentUseCase.execute(Unit)
            // combine emits nothing until all three flows have emitted at least once, then emits
            // again whenever any one of them changes. Payment details are fetched inside map, so
            // they are refreshed only when the default card emits, not when the user or the
            // contact changes.
            combine(
                getUserDetailsUseCase.toFlow(),
                getDefaultCardUseCase
                    .toFlow()
                    .map { defaultCard ->
                        defaultCard to getPaymentDetailsUseCase.execute(defaultCard)
                    },
                getSelectedBillingContactFlowUseCase.toFlow(),
            ) { userDetails, targetCardSettingsPair, billingContact ->
                Triple(userDetails, targetCardSettingsPair, billingContact)
            }.collect { (userDetails, targetCardSettingsPair, billingContact) ->
                val (defaultCard, paymentDetails) = targetCardSettingsPair
                // Billing contact requirement is checked again on every combined emission, so the
                // button state and the routing always use the current value.
                val isBillingContactRequired = isBillingContactRequiredUseCase(Unit)
                // Billing contact state is derived before the pay button state because
                // payButtonState depends on it.
                val billingContactState = billingContactState(
                    billingContact = billingContact,
                    billingContactRequired = isBillingContactRequired,
                )
                val cardState = paymentDetails.cardState
                val maskedCardNumber = paymentDetails.maskedCardNumber
                // One emission produces at most one reduce or one screen replacement, chosen by
                // the experiment variant.
                reduceCombinedDataByExperiment(
                    experiment = paymentExperiment,
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentDetails.paymentSystemDrawable,
                    hasPlusPayLoyalty = userDetails.hasPlusPayLoyalty,
                    payButtonState = payButtonState(
                        maskedCardNumber = maskedCardNumber,
                        cardState = cardState,
                        billingContactState = billingContactState,
                    ),
                    summaryState = paymentDetails.summaryState,
                    cardState = cardState,
                    defaultCard = defaultCard,
                    billingContactState = billingContactState,
                    isBillingContactRequired = isBillingContactRequired,
                )
            }
        }
    }

    private suspend fun StoreScope<PaymentState, PaymentEffect>.reduceCombinedDataByExperiment(
        experiment: PaymentScreenExperiment,
        maskedCardNumber: String,
        paymentSystemDrawable: Drawable?,
        hasPlusPayLoyalty: Boolean,
        payButtonState: PayButtonState,
        summaryState: SummaryState,
        cardState: CardState,
        defaultCard: CardItem?,
        billingContactState: BillingContactState,
        isBillingContactRequired: Boolean,
    ) {
        // The when covers the three variants handled here; each branch reduces or navigates first
        // and then reports its own metric event.
        when (experiment) {
            PaymentScreenExperiment.DEFAULT_VARIANT -> {
                reduceDefaultFlow(
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentSystemDrawable,
                    hasPlusPayLoyalty = hasPlusPayLoyalty,
                    payButtonState = payButtonState,
                    summaryState = summaryState,
                    cardState = cardState,
                    defaultCard = defaultCard,
                    billingContactState = billingContactState,
                )
                metrica.report(event = ContactEvent.DefaultFlow)
            }

            PaymentScreenExperiment.RETURN_ON_PAYMENT_SCREEN_VARIANT -> {
                reduceOrSwitchToCardInputReturnVariant(
                    cardState = cardState,
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentSystemDrawable,
                    hasPlusPayLoyalty = hasPlusPayLoyalty,
                    payButtonState = payButtonState,
                    summaryState = summaryState,
                    defaultCard = defaultCard,
                    billingContactState = billingContactState,
                )
                metrica.report(event = ReturnToCardInputEvent)
            }

            PaymentScreenExperiment.CONTINUOUS_PAYMENT_FLOW_VARIANT -> {
                reduceOrSwitchToCardInputContinueVariant(
                    billingContactState = billingContactState,
                    isBillingContactRequired = isBillingContactRequired,
                    cardState = cardState,
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentSystemDrawable,
                    hasPlusPayLoyalty = hasPlusPayLoyalty,
                    payButtonState = payButtonState,
                    summaryState = summaryState,
                    defaultCard = defaultCard,
                )
                metrica.report(event = ContinuousFlowEvent)
            }
        }
    }

    /**
     * An available card renders the default flow. An unavailable card goes to the continue card
     * input screen only when a billing contact is required and is either still missing or selected
     * without errors; otherwise it goes to the plain card input screen.
     */
    private suspend fun StoreScope<PaymentState, PaymentEffect>.reduceOrSwitchToCardInputContinueVariant(
        billingContactState: BillingContactState,
        isBillingContactRequired: Boolean,
        cardState: CardState,
        maskedCardNumber: String,
        paymentSystemDrawable: Drawable?,
        hasPlusPayLoyalty: Boolean,
        payButtonState: PayButtonState,
        summaryState: SummaryState,
        defaultCard: CardItem?,
    ) {
        when (cardState) {
            is CardState.Available -> {
                reduceDefaultFlow(
                    summaryState = summaryState,
                    payButtonState = payButtonState,
                    billingContactState = billingContactState,
                    cardState = cardState,
                    defaultCard = defaultCard,
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentSystemDrawable,
                    hasPlusPayLoyalty = hasPlusPayLoyalty,
                )
                metrica.report(ContinueCardInputEvent)
            }

            CardState.Unavailable -> {
                when {
                    // Example: required is true and Selected has errors, so the condition is false
                    // and the flow goes to CardInputScreen. Example: required is true and the
                    // state is Required, so it goes to CardInputContinueScreen. When required is
                    // false, the state is NotRequired and the flow always goes to CardInputScreen.
                    isBillingContactRequired && (
                        billingContactState is BillingContactState.Required ||
                            (
                                billingContactState is BillingContactState.Selected &&
                                    !billingContactState.billingContact.errors.hasErrors
                            )
                        ) -> {
                        navigateToCardInputContinue(summaryState = summaryState)
                        metrica.report(OpenCardInputContinueEvent)
                    }

                    else -> {
                        navigateToCardInput(summaryState = summaryState)
                        metrica.report(OpenCardInputEvent)
                    }
                }
            }
        }
    }

    /**
     * All inputs are packed into one ReduceDefaultFlow reducer, so the screen takes its card,
     * summary, button and contact values in a single state update. paymentSystemDrawable becomes
     * artDrawable.
     */
    private suspend fun StoreScope<PaymentState, PaymentEffect>.reduceDefaultFlow(
        maskedCardNumber: String,
        paymentSystemDrawable: Drawable?,
        hasPlusPayLoyalty: Boolean,
        payButtonState: PayButtonState,
        summaryState: SummaryState,
        cardState: CardState,
        defaultCard: CardItem?,
        billingContactState: BillingContactState,
    ) {
        reduce(
            ReduceDefaultFlow(
                summaryState = summaryState,
                payButtonState = payButtonState,
                cardState = cardState,
                billingContactState = billingContactState,
                defaultCard = defaultCard,
                maskedCardNumber = maskedCardNumber,
                artDrawable = paymentSystemDrawable,
                hasPlusPayLoyalty = hasPlusPayLoyalty,
            )
        )
    }

    /**
     * Unlike the continuous variant, an unavailable card here always goes to the continue card
     * input screen, whatever the billing contact state is.
     */
    private suspend fun StoreScope<PaymentState, PaymentEffect>.reduceOrSwitchToCardInputReturnVariant(
        cardState: CardState,
        maskedCardNumber: String,
        paymentSystemDrawable: Drawable?,
        hasPlusPayLoyalty: Boolean,
        payButtonState: PayButtonState,
        summaryState: SummaryState,
        defaultCard: CardItem?,
        billingContactState: BillingContactState,
    ) {
        when (cardState) {
            is CardState.Available -> {
                reduceDefaultFlow(
                    payButtonState = payButtonState,
                    summaryState = summaryState,
                    cardState = cardState,
                    defaultCard = defaultCard,
                    maskedCardNumber = maskedCardNumber,
                    paymentSystemDrawable = paymentSystemDrawable,
                    billingContactState = billingContactState,
                    hasPlusPayLoyalty = hasPlusPayLoyalty,
                )
                metrica.report(ReturnCardInputEvent)
            }

            CardState.Unavailable -> {
                navigateToCardInputContinue(summaryState = summaryState)
                metrica.report(ShowCardInputEvent)
            }
        }
    }

    /**
     * Auth state is read once as its current value, not collected. The unauthorized branch puts
     * the state's token into a prefixed string, formats it with formatSessionId, and reduces with
     * the fingerprint url; the authorized branch sends an IllegalStateException to reduceError.
     */
    private fun reduceFingerprinting(fingerprint: String) {
        intent {
            when (val authState = authFacade.getAuthState().value) {
                is AuthFacade.AuthState.AuthStateUnauthorized -> {
                    val sessionId = formatSessionId("Session_id=oauth_prefix${authState.token}")
                    reduce(FingerprintingReducer(url = fingerprint, payload = sessionId))
                }

                is AuthFacade.AuthState.AuthStateAuthorized -> {
                    reduceError(IllegalStateException("empty oauth token"))
                }
            }
        }
    }

    private fun reduceThreeDSChallenge() {
        intent {
            reduceThreeDSChallenge()
        }
    }

    /**
     * This forwards to reduceFatalError, which opens its own intent, so the fatal sequence runs in
     * a nested intent.
     */
    private fun reduceError(throwable: Throwable) {
        intent {
            reduceFatalError(throwable)
        }
    }

    /**
     * The order is: error side effect for the FATAL field, fatal state, reset metric, published
     * failure, a 3 second pause, and finally the finish handler. The fatal state therefore stays
     * on screen for those 3 seconds before the flow is closed.
     */
    private fun reduceFatalError(throwable: Throwable) {
        intent {
            sendSideEffect(FieldEvent.Error(CardField.FATAL, Drawables.fatalError, -1))
            reduce(FatalErrorReducer)
            metrica.report(ContactEvent.Reset)
            // A throwable without a message still produces a Failure result, with "transaction
            // failure" as the text.
            val errorMessage = throwable.message ?: "transaction failure"
            // Metadata is optional in the result: when the repository returns null, the failure is
            // published with null metadata and toPublicMetadata is not called.
            val metadata = metadataProvider.getMetadata()?.let(::toPublicMetadata)
            paymentResultRepository.publish(YPayResult.Failure(errorMessage, metadata))
            delay(3.seconds)
            finishPaymentHandler.handle()
        }
    }

    private fun reduceInitial() {
        intent {
            reduceInitial()
        }
    }

    private fun reduceTransactionError(error: TransactionError) {
        intent {
            reduceTransactionError(error)
        }
    }

    /**
     * Requirement is checked before the contact: not required gives NotRequired even when a
     * contact exists; required with a null contact gives Required; required with a contact gives
     * Selected wrapping it.
     */
    private fun billingContactState(
        billingContact: BillingContactItem?,
        billingContactRequired: Boolean,
    ): BillingContactState {
        return if (billingContactRequired.not()) {
            BillingContactState.NotRequired
        } else if (billingContact == null) {
            BillingContactState.Required
        } else {
            BillingContactState.Selected(billingContact)
        }
    }

    /**
     * Billing contact problems take priority over the card. Example: an available card with mask
     * "•• 1234" but state Required gives REQUIRE_BILLING_CONTACT. An empty mask gives DISABLED
     * even when the card is available and the contact is fine.
     */
    private fun payButtonState(
        maskedCardNumber: String,
        cardState: CardState,
        billingContactState: BillingContactState,
    ): PayButtonState {
        if (
            billingContactState is BillingContactState.Selected &&
            billingContactState.billingContact.errors.hasErrors
        ) {
            return PayButtonState.REQUIRE_BILLING_CONTACT
        } else if (billingContactState is BillingContactState.Required) {
            return PayButtonState.REQUIRE_BILLING_CONTACT
        } else if (maskedCardNumber.isNotEmpty() && cardState is CardState.Available) {
            return PayButtonState.ENABLED
        }
        return PayButtonState.DISABLED
    }

    /**
     * Uses router.replace instead of navigate, as the click handlers do. The summary goes as a
     * JSON string, so SummaryState needs a kotlinx serializer for encodeToString to work.
     */
    private fun navigateToCardInput(summaryState: SummaryState) {
        router.replace(
            screen = CardInputScreen::class.java,
            arg = Json.encodeToString(summaryState),
        )
    }

    /**
     * Same call as navigateToCardInput, but targets CardInputContinueScreen; the summary is passed
     * the same way as a JSON string.
     */
    private fun navigateToCardInputContinue(summaryState: SummaryState) {
        router.replace(
            screen = CardInputContinueScreen::class.java,
            arg = Json.encodeToString(summaryState),
        )
    }

    companion object
}
