/*
 * Builds what one payment session's screens share and hands them view models through the component
 * interfaces it implements. Properties are created once, top to bottom, at construction: scopes,
 * the router over the destination map, the repositories, the payment interactor and the
 * middlewares, whose event handler init starts. Each factory then makes a new view model per
 * request but gives it these same instances, so screens holding one repository, the router, the
 * card binding or the payment interactor see one state. Whether paymentData is a payment URL or a
 * cart decides where the payment sheet and cart details come from.
 */
package xq

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import br.PaymentResultRepository
import cartdomain.GetCartInfoFlowUseCase
import com.yandex.pay.PaymentData
import com.yandex.pay.base.core.usecases.cards.UpdateCardsInitiator
import com.yandex.pay.base.data.repositories.auth.AuthFacadeImpl
import com.yandex.pay.base.presentation.activity.snackbar.NetworkSnackBarViewModel
import com.yandex.pay.base.presentation.features.cart.impl.presentation.CartFragment
import com.yandex.pay.base.presentation.features.cart.impl.presentation.CartViewModel
import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import com.yandex.pay.base.core.usecases.cards.SelectCardUseCase
import com.yandex.pay.base.core.usecases.settings.AwaitSettingsUseCase
import com.yandex.pay.base.core.usecases.settings.UpdateCardIdSettingsUseCase
import com.yandex.pay.base.data.middleware.MiddlewareBinderImpl
import com.yandex.pay.base.data.middleware.UpdateCardsMiddleware
import com.yandex.pay.base.data.middleware.UpdateSettingsMiddleware
import com.yandex.pay.base.data.middleware.authtoken.UserSettingsMiddleware
import com.yandex.pay.base.presentation.features.cardsflow.cardlist.CardListFragment
import com.yandex.pay.base.presentation.features.cardsflow.cardlist.CardListViewModel
import com.yandex.pay.domain.usecases.session.SessionEventsHandlerImpl
import cardusecases.GetBankLogosUseCase
import cardusecases.GetUserCardsUseCase
import converter.UserCardsConverter
import eo.CardDetailsScreen
import eo.PaymentMethodsScreen
import eo.TermsOfUseScreen
import com.yandex.pay.base.presentation.features.externallink.ExternalLinkFragment
import com.yandex.pay.base.presentation.features.externallink.ExternalLinkViewModel
import hl.FactoryProviderFactory
import jj.CardsRepository
import com.yandex.pay.core.navigation.impl.BaseRouterImpl
import com.yandex.pay.presentation.main.PayFlow
import com.yandex.pay.presentation.main.YPayActivityViewModel
import fp.Destination
import fp.NavigatorHolder
import hl.ScreenComponent
import hl.ScreenComponentFactory
import hl.ViewModelComponent
import kotlinx.coroutines.Dispatchers
import network.NetworkConnection
import network.NetworkConnectionObserver
import pq.CoroutineDispatchers
import pq.CoroutineScopes
import pr.FinishHandler
import rp.Metrica
import rq.BoltTypeHolder
import ru.ixvaza.app.R
import standin.ypay.PaymentServerStandIn
import standin.ypay.YandexIdStandIn
import jk.GetUserSettingsUseCase
import pk.GetSettingsStateFlowUseCase
import usersettings.UpdateUserSettingsUseCase
import rj.UserSettingsRepositoryImpl
import vj.GetCardsStateUseCase
import store.StoreConfig
import ui.PerformanceMetricsLogger
import wq.ComponentHolder
import authdi.AuthComponent
import authscreen.IAuthScreenSetup
import com.yandex.pay.base.core.usecases.auth.AuthResultContract
import com.yandex.pay.base.presentation.features.auth.AuthFragment
import com.yandex.pay.base.presentation.features.auth.AuthViewModel
import com.yandex.pay.presentation.features.onboarding.LoginOnBoardingFragment
import com.yandex.pay.presentation.features.onboarding.LoginOnBoardingViewModel
import featurecomponent.FeatureComponent
import ii.NavArgs
import ni.ViewModelSource
import onboardingdetails.GetOnBoardingDetailsUseCase
import providers.AuthSdkProvider
import ar.OrderByUrlDetailsCache
import baseurl.BaseUrlProvider
import checkoutcomponent.CheckoutComponent
import com.yandex.pay.base.core.models.paymentsheet.PaymentSheet
import com.yandex.pay.base.network.usecases.order.BackendGetOrderByUrlUseCase
import com.yandex.pay.checkout.domain.CheckoutUrlGenerationUseCase
import com.yandex.pay.checkout.models.Authority
import com.yandex.pay.core.network.serializer.kotlin.KotlinSerializer
import com.yandex.pay.domain.repositories.order.OrderByUrlDetailsRepository
import com.yandex.pay.presentation.features.checkoutwebview.CheckoutWebViewFragment
import com.yandex.pay.presentation.features.checkoutwebview.CheckoutWebViewViewModel
import converters.WebPaymentSheetConverter
import ds.PaymentUrlFlowDataProvider
import jp.PayApiBaseUrlProvider
import kl.CartConverter
import kl.CurrencyCodeConverter
import kl.MetadataConverter
import kl.OrderRequiredFieldsConverter
import qj.PaymentSheetRepository
import session.SessionIdProvider
import wo.WebMessageHandler
// Billing contacts
import com.yandex.pay.base.core.usecases.contacts.CreateContactUseCase
import com.yandex.pay.base.core.usecases.contacts.RefreshContactsUseCase
import com.yandex.pay.base.core.usecases.contacts.RemoveContactUseCase
import com.yandex.pay.base.core.usecases.contacts.UpdateContactUseCase
import com.yandex.pay.base.core.usecases.contacts.ValidateContactUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.GetBillingContactsFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactMutableUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.SelectBillingContactUseCase
import com.yandex.pay.base.core.usecases.settings.UpdateBillingIdSettingsUseCase
import com.yandex.pay.base.data.middleware.UpdateBillingContactsMiddleware
import com.yandex.pay.base.data.middleware.authtoken.UserContactsMiddleware
import com.yandex.pay.base.network.usecases.contact.BackendCreateContactUseCase
import com.yandex.pay.base.network.usecases.contact.BackendDeleteContactUseCase
import com.yandex.pay.base.network.usecases.contact.BackendGetContactsUseCase
import com.yandex.pay.base.network.usecases.contact.BackendUpdateContactUseCase
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.BillingContactListFragment
import com.yandex.pay.base.presentation.features.billingcontactsflow.contactlist.BillingContactListViewModel
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.EditContactFragment
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.EditContactViewModel
import contacts.GetContactsStateFlowUseCase
import editcontact.EditContactComponent
import eo.BillingContactsScreen
import kl.ContactConverter
import lj.BillingContactsRepository
import lj.ContactsRepository
import mk.GetCurrentRequiredFieldsUseCase
import mk.GetRequiredFieldsFlowUseCase
import mk.RequiredFieldsRepository
import xj.ContactChangesErrorMapper
import xj.ValidateEmailUseCase
import xj.ValidatePhoneUseCase
import yj.GetBillingContactsStateFlowUseCase
import yj.GetOwnerServiceUseCase
// The payment screen and its payment flow.
import ak.ShowLegalUseCase
import card.DefaultCardUseCase
import com.yandex.pay.base.core.models.experiments.PaymentScreenExperiment
import com.yandex.pay.base.core.usecases.cards.GetDefaultCardStateUseCase
import com.yandex.pay.base.core.usecases.cards.GetDefaultCardUseCase
import com.yandex.pay.base.core.usecases.cashback.GetCashbackUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.GetSelectedBillingContactFlowUseCase
import com.yandex.pay.base.core.usecases.contacts.billing.IsBillingContactRequiredUseCase
import com.yandex.pay.base.data.middleware.authtoken.UserDetailsMiddleware
import com.yandex.pay.base.data.middleware.TriggerUpdateMiddleware
import com.yandex.pay.base.data.repositories.paymentsheet.PaymentSheetRepositoryImpl
import com.yandex.pay.domain.repositories.metadata.MetadataCartFlowRepository
import com.yandex.pay.domain.usecases.transaction.PaymentInteractorCartFlow
import com.yandex.pay.presentation.features.paymentflow.payment.PaymentFlowComponent
import com.yandex.pay.presentation.features.paymentflow.payment.PaymentFragment
import com.yandex.pay.presentation.features.paymentflow.payment.PaymentGraphViewModel
import com.yandex.pay.presentation.features.paymentflow.payment.PaymentViewModel
import com.yandex.pay.presentation.features.paymentflow.result.PaymentResultFragment
import com.yandex.pay.presentation.features.paymentflow.result.PaymentResultViewModel
import com.yandex.pay.presentation.features.paymentflow.confirm3ds.PaymentConfirm3DSFragment
import com.yandex.pay.presentation.features.paymentflow.confirm3ds.PaymentConfirm3DSViewModel
import confirm.Confirm3DSComponent
import contact.CurrentBillingContactUseCase
import dl.PaymentSheetMemoryCache
import eo.PaymentScreen
import eo.SummaryScreen
import kj.CashbackRepository
import legal.LegalFlagRepository
import legal.SetLegalFlagUseCase
import nk.GetPaymentDetailsUseCase
import ok.CreatePaymentSheetUseCase
import ordercreation.CreateOrderUseCase
import render.RenderDetailsUseCase
import restart.RestartPaymentHandler
import sj.UserDetailsRepository
import trx.CheckTrxUseCase
import zj.GetPaymentScreenExperimentUseCase
// The payment screen's Plus points.
import cashbackinfomvi.CashbackInfoComponent
import cashbackinfomvi.CashbackInfoViewModel
import com.yandex.pay.base.network.usecases.cashback.BackendGetBoltCashbackUseCase
import com.yandex.pay.base.presentation.features.cashbackinfo.CashbackInfoFragment
import eo.PlusPointsScreen
import kl.CashbackRequestConverter
import kl.CashbackResponseConverter

/** The component of one payment session: what the sheet's screens share, and their view models. */
internal class YPaySessionComponent(
    private val activity: FragmentActivity,
    private val paymentData: PaymentData,
    private val formId: String,
) : ComponentHolder, ViewModelComponent, AuthComponent, FeatureComponent, CheckoutComponent.Holder, PaymentFlowComponent {

    /**
     * The application context, not the activity, is what the network, observer and auth SDK
     * helpers below are given.
     */
    private val context = activity.applicationContext
    /**
     * One set of dispatchers for the session; every use case below is built on it.
     */
    private val dispatchers = CoroutineDispatchers()
    /**
     * The router, the card-update initiator, the middleware binder and the store config all get
     * these same scopes.
     */
    private val scopes = CoroutineScopes(dispatchers)
    /**
     * Main.immediate runs work at once when already on the main thread instead of posting it;
     * every view model here gets this one StoreConfig with the app scope.
     */
    private val storeConfig = StoreConfig(Dispatchers.Main.immediate, scopes.appScope())
    /**
     * One Metrica for the whole session, shared by the activity view model, auth, onboarding,
     * contacts, payment, NFC and card input screens.
     */
    private val metrica = Metrica()

    /**
     * Maps each screen key class the router is asked to open to its destination; several keys may
     * share one, as PaymentMethodsScreen and CardDetailsScreen both open the card list and
     * SummaryScreen opens the cart like CartFragment. mapOf keeps only the last entry for a
     * repeated key, so each key must appear once.
     */
    private val destinations: Map<Class<out Any?>, Destination> = mapOf(
        CartFragment::class.java to Destination(R.id.ypay_cart_destination, CartFragment::class.java),
        PaymentMethodsScreen::class.java to Destination(R.id.ypay_card_list_destination, CardListFragment::class.java),
        CardDetailsScreen::class.java to Destination(R.id.ypay_card_list_destination, CardListFragment::class.java),
        TermsOfUseScreen::class.java to Destination(R.id.ypay_external_link_destination, ExternalLinkFragment::class.java, "url"),
        LoginOnBoardingFragment::class.java to Destination(NavArgs.NATIVE_DESTINATION, LoginOnBoardingFragment::class.java),
        AuthFragment::class.java to Destination(R.id.ypay_auth_login_destination, AuthFragment::class.java),
        // The URL flow: the web checkout.
        CheckoutWebViewFragment::class.java to Destination(NavArgs.WEB_DESTINATION, CheckoutWebViewFragment::class.java),
        BillingContactsScreen::class.java to Destination(R.id.ypay_billing_contacts_destination, BillingContactListFragment::class.java),
        EditContactFragment::class.java to Destination(R.id.ypay_edit_billing_contact_destination, EditContactFragment::class.java),
        // Adding a card: the form and its 3DS page, in the flow's own graph
        screens.AddCardScreen::class.java to addcard.AddCardFlowDestination(com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment::class.java),
        screens.AddCardConfirm3DSScreen::class.java to addcard.AddCardFlowDestination(com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSFragment::class.java),
        // The add-card form's NFC card scanner
        eo.NfcScannerScreen::class.java to addcard.AddCardFlowDestination(com.yandex.pay.base.presentation.features.nfc.NfcScannerFragment::class.java),
        // The payment screen; its summary opens the cart.
        PaymentScreen::class.java to Destination(R.id.ypay_payment_destination, PaymentFragment::class.java),
        SummaryScreen::class.java to Destination(R.id.ypay_cart_destination, CartFragment::class.java),
        PaymentResultFragment::class.java to Destination(R.id.ypay_payment_result_destination, PaymentResultFragment::class.java),
        PlusPointsScreen::class.java to Destination(R.id.ypay_cashback_info_destination, CashbackInfoFragment::class.java),
        // The payment screen's card input flows, opened with the payment's summary when the user has no card to pay with.
        eo.CardInputScreen::class.java to cardinput.ContinuousCardInputDestination(),
        eo.CardInputContinueScreen::class.java to cardinput.ReturnVariantCardInputDestination(),
        // The payment's 3-DS page, opened by the payment flow when the bank asks for it.
        PaymentConfirm3DSFragment::class.java to Destination(R.id.ypay_payment_3ds_destination, PaymentConfirm3DSFragment::class.java),
    )

    /**
     * Declared after destinations because its initializer reads that map; internal rather than
     * private, so other code in the module can reach the session's router.
     */
    internal val router = BaseRouterImpl(scopes, destinations)
    /**
     * One AuthFacade for the session, shared by the middlewares, the payment interactor and the
     * activity, auth, payment and checkout view models, so all of them work from one sign-in.
     */
    private val authFacade = AuthFacadeImpl(YandexIdStandIn)
    /**
     * The same initiator goes to the activity view model, TriggerUpdateMiddleware and
     * UpdateCardsMiddleware.
     */
    private val updateCardsInitiator = UpdateCardsInitiator(scopes)
    /**
     * Shared by finishHandler, the payment interactor, PaymentViewModel and the checkout, so a
     * result stored through one is in the instance the others hold.
     */
    private val paymentResultRepository = PaymentResultRepository()
    /**
     * This one handler is what auth cancel, the payment screen, its result and 3DS screens and the
     * checkout are all given to close the session.
     */
    private val finishHandler = FinishHandler({ activity }, paymentResultRepository)
    /**
     * One connection shared by the snackbar view model, its observer and the payment screen.
     */
    private val networkConnection = NetworkConnection(context)

    // The user's cards and settings, from the payment server (its stand-in), loaded while the session runs.
    private val api = PaymentServerStandIn
    /**
     * Every card use case, both card middlewares, the card list and the binding's AddCardUseCase
     * get this one repository; getCardsStateUseCase returns its state flow, which the default
     * card, card list and card forms read through.
     */
    private val cardsRepository = CardsRepository()
    /**
     * Shared by the settings middlewares, every AwaitSettingsUseCase and the card and billing
     * contact selection use cases, which all get this one instance.
     */
    private val userSettingsRepository = UserSettingsRepositoryImpl()
    /**
     * Built once and passed to the default-card, card list, add-card and card input use cases, so
     * they all read one state flow.
     */
    private val getCardsStateUseCase = GetCardsStateUseCase(dispatchers, cardsRepository)
    /**
     * Read by CreatePaymentSheetUseCase, UpdateCardsMiddleware and the checkout, whose addresses
     * are built from its payWebHost.
     */
    private val config = SessionConfig()
    // Billing contacts: the user's contacts from the payment server, checked against the merchant's required fields.
    private val contactsRepository = ContactsRepository()
    /**
     * The same billing contact repository goes to UpdateBillingContactsMiddleware and to the
     * contact list's use cases.
     */
    private val billingContactsRepository = BillingContactsRepository()
    /**
     * Given both to UpdateBillingContactsMiddleware and to the contact editor's required-fields
     * lookup.
     */
    private val requiredFieldsRepository = RequiredFieldsRepository()
    /**
     * One converter for the contact fetch, create and update calls.
     */
    private val contactConverter = ContactConverter()

    // The payment screen and its payment: the user, the default card, the billing contact and the payment of the host's cart.
    private val userDetailsRepository = UserDetailsRepository()
    /**
     * PaymentGraphViewModel sets this flag through SetLegalFlagUseCase; the payment screen and
     * both card input variants get it through ShowLegalUseCase.
     */
    private val legalFlagRepository = LegalFlagRepository()
    /**
     * The default card is worked out from getCardsStateUseCase's flow; this one use case goes to
     * PaymentViewModel and, wrapped in DefaultCardUseCase, to the payment interactor.
     */
    private val getDefaultCardUseCase = GetDefaultCardUseCase(dispatchers, GetDefaultCardStateUseCase(dispatchers, getCardsStateUseCase))
    /**
     * Shared by PaymentViewModel and the interactor's CurrentBillingContactUseCase, so both see
     * one selected-contact flow.
     */
    private val getSelectedBillingContactFlowUseCase = GetSelectedBillingContactFlowUseCase(
        dispatchers, GetBillingContactsFlowUseCase(dispatchers, GetBillingContactsStateFlowUseCase(dispatchers, BillingContactsRepository())),
    )
    /**
     * Likewise shared by PaymentViewModel and CurrentBillingContactUseCase.
     */
    private val isBillingContactRequiredUseCase =
        IsBillingContactRequiredUseCase(dispatchers, GetCurrentRequiredFieldsUseCase(dispatchers, RequiredFieldsRepository()))
    // A payment url's sheet is the order behind it; a cart's is made of the host's cart.
    private val paymentSheetRepository: PaymentSheetRepository = if (paymentData is PaymentData.PaymentUrlFlowData) {
        // The object reads urlFlowPaymentSheet only when a sheet is asked for, after construction;
        // that property is set further down, so reading it here directly would give null.
        object : PaymentSheetRepository { override suspend fun getPaymentSheet() = urlFlowPaymentSheet.getPaymentSheet() }
    } else {
        // For a cart payment the repository gets the host's payment data,
        // CreatePaymentSheetUseCase over the session config, and a PaymentSheetMemoryCache.
        PaymentSheetRepositoryImpl(ds.PaymentData(paymentData), CreatePaymentSheetUseCase(config), PaymentSheetMemoryCache())
    }
    /**
     * One interactor for the whole payment: PaymentViewModel, PaymentGraphViewModel,
     * PaymentResultViewModel and PaymentConfirm3DSViewModel all get this instance, so the
     * payment's progress is shared across its screens. Rendering, order creation and the
     * transaction start and check all go to api.
     */
    private val paymentInteractor = PaymentInteractorCartFlow(
        dispatchers, paymentSheetRepository, DefaultCardUseCase(getDefaultCardUseCase), RenderDetailsUseCase(dispatchers, api),
        CreateOrderUseCase(dispatchers, api), trx.StartTrxUseCase(dispatchers, api), CheckTrxUseCase(dispatchers, api),
        GetCashbackUseCase(dispatchers, CashbackRepository()),
        CurrentBillingContactUseCase(getSelectedBillingContactFlowUseCase, isBillingContactRequiredUseCase),
        paymentResultRepository, authFacade,
    )
    /**
     * Given the session scopes and started by the handler in init. The middlewares are linked only
     * through what they share: userSettingsRepository for the settings ones and both
     * AwaitSettingsUseCase instances, cardsRepository and updateCardsInitiator for the card ones,
     * contactsRepository for the contact ones.
     */
    private val middlewareBinder = MiddlewareBinderImpl(
        scopes,
        setOf(
            UserSettingsMiddleware(authFacade, userSettingsRepository, GetUserSettingsUseCase(dispatchers, api)),
            UpdateSettingsMiddleware(GetSettingsStateFlowUseCase(userSettingsRepository), UpdateUserSettingsUseCase(dispatchers, api)),
            UserDetailsMiddleware(authFacade, userDetailsRepository, jk.GetUserDetailsUseCase(dispatchers, api)),
            TriggerUpdateMiddleware(authFacade, cardsRepository, updateCardsInitiator),
            UpdateCardsMiddleware(
                updateCardsInitiator, authFacade, cardsRepository, GetUserCardsUseCase(api), GetBankLogosUseCase(api),
                AwaitSettingsUseCase(GetSettingsStateFlowUseCase(userSettingsRepository), dispatchers),
                UserCardsConverter(), config,
            ),
            UserContactsMiddleware(
                authFacade, contactsRepository, RefreshContactsUseCase(dispatchers, contactsRepository, BackendGetContactsUseCase(dispatchers, contactConverter, api)),
            ),
            UpdateBillingContactsMiddleware(
                GetContactsStateFlowUseCase(dispatchers, contactsRepository), GetRequiredFieldsFlowUseCase(dispatchers, requiredFieldsRepository),
                AwaitSettingsUseCase(GetSettingsStateFlowUseCase(userSettingsRepository), dispatchers),
                ValidateContactUseCase(dispatchers, ValidatePhoneUseCase(dispatchers), ValidateEmailUseCase(dispatchers)), billingContactsRepository,
            ),
        ),
    )

    /**
     * Runs where it stands among the property initializers, so everything declared below it, such
     * as orderByUrlDetailsRepository, urlFlowPaymentSheet and the component objects, is still null
     * while start() runs; the middlewares must reach only what is declared above.
     */
    init {
        // Each component built starts a handler of its own over its own middleware binder.
        SessionEventsHandlerImpl(middlewareBinder).start()
    }

    /**
     * The same map the router was built with, so readers of the component and the router see the
     * same destinations.
     */
    override fun getDestinations(): Map<Class<out Any?>, Destination> = destinations

    /**
     * Each create makes a new activity view model over the session's router, auth, metrica, card
     * initiator and finish handler, with payFlow chosen from paymentData and formId wrapped in
     * mq.FormIdHolder.
     */
    override val viewModelSource = object : YPayActivityViewModel.Dependencies {
        override fun create(savedStateHandle: SavedStateHandle): ViewModel = YPayActivityViewModel(
            storeConfig = storeConfig,
            savedStateHandle = savedStateHandle,
            payFlow = PayFlow.of(paymentData),
            boltTypeHolder = BoltTypeHolder(),
            formIdHolder = mq.FormIdHolder(formId),
            metrica = metrica,
            perfomanceMetricsLogger = PerformanceMetricsLogger(metrica),
            router = router,
            navigatorHolder = NavigatorHolder(router),
            authFacade = authFacade,
            updateCardsInitiator = updateCardsInitiator,
            finishPaymentHandler = finishHandler,
        )
    }

    /**
     * A new NetworkSnackBarViewModel per create, each given the one networkConnection and its own
     * NetworkConnectionObserver over it.
     */
    override val snackBarViewModelSource = object : NetworkSnackBarViewModel.Dependencies {
        override fun create(): ViewModel = NetworkSnackBarViewModel(
            storeConfig = storeConfig,
            router = router,
            networkConnectionObserver = NetworkConnectionObserver(context, networkConnection),
            networkConnection = networkConnection,
        )
    }

    override fun cartComponent() = ScreenComponentFactory {
        ScreenComponent {
            // The cart's details come through GetCartInfoFlowUseCase with paymentData and
            // orderByUrlDetailsRepository, which is null unless the payment came as
            // PaymentUrlFlowData.
            factory { handle -> CartViewModel(router, storeConfig, handle, GetCartInfoFlowUseCase(dispatchers, paymentData, orderByUrlDetailsRepository)) }
        }
    }

    override fun cardListComponent() = ScreenComponentFactory {
        ScreenComponent {
            // Selecting a card goes through SelectCardUseCase, given cardsRepository and a
            // settings update over userSettingsRepository, the same instances the middlewares
            // hold.
            factory { handle ->
                CardListViewModel(
                    storeConfig, handle, router, GetCardsUseCase(dispatchers, getCardsStateUseCase),
                    SelectCardUseCase(dispatchers, cardsRepository, UpdateCardIdSettingsUseCase(dispatchers, userSettingsRepository)),
                    cardsRepository,
                )
            }
        }
    }

    override fun externalLinkComponentFactory() = FactoryProviderFactory {
        object : `in`.FactoryProvider {
            override val factory = object : ExternalLinkViewModel.Factory {
                // Needs only the store config, the handle and the router.
                override fun create(savedStateHandle: SavedStateHandle): ViewModel = ExternalLinkViewModel(storeConfig, savedStateHandle, router)
            }
        }
    }

    // Billing contacts
    override fun billingContactListComponent() = ScreenComponentFactory {
        ScreenComponent {
            // The list works on billingContactsRepository, the one UpdateBillingContactsMiddleware
            // is given, and a selection is also passed on to userSettingsRepository through
            // UpdateBillingIdSettingsUseCase.
            factory { handle ->
                BillingContactListViewModel(
                    storeConfig, handle, router,
                    GetBillingContactsFlowUseCase(dispatchers, GetBillingContactsStateFlowUseCase(dispatchers, billingContactsRepository)),
                    IsBillingContactMutableUseCase(dispatchers, GetOwnerServiceUseCase(dispatchers)),
                    SelectBillingContactUseCase(dispatchers, billingContactsRepository, UpdateBillingIdSettingsUseCase(dispatchers, userSettingsRepository)),
                )
            }
        }
    }

    override fun editContactComponentFactory() = EditContactComponent.Factory {
        EditContactComponent {
            object : EditContactViewModel.Factory {
                /**
                 * Create, remove and update each get a backend call over api, the shared
                 * contactsRepository and a ContactChangesErrorMapper, which turns any failure into
                 * an UNKNOWN error; the phone and email checks are the same validators the billing
                 * middleware uses.
                 */
                override fun create(savedStateHandle: SavedStateHandle): ViewModel = EditContactViewModel(
                    storeConfig, router, savedStateHandle, metrica,
                    CreateContactUseCase(dispatchers, contactsRepository, BackendCreateContactUseCase(dispatchers, contactConverter, api), ContactChangesErrorMapper()),
                    RemoveContactUseCase(dispatchers, BackendDeleteContactUseCase(dispatchers, api), contactsRepository, ContactChangesErrorMapper()),
                    UpdateContactUseCase(dispatchers, BackendUpdateContactUseCase(dispatchers, contactConverter, api), contactsRepository, ContactChangesErrorMapper()),
                    GetCurrentRequiredFieldsUseCase(dispatchers, requiredFieldsRepository), ValidateEmailUseCase(dispatchers), ValidatePhoneUseCase(dispatchers),
                )
            }
        }
    }

    /** Signed in, the sheet goes on to the payment screen in place of the sign-in; given up, it closes unpaid. */
    private val authScreenSetup = object : IAuthScreenSetup {
        override fun initialParams(): Set<String> = emptySet()
        override fun onAuthorized() {
            // Pops back to NavArgs.NATIVE_DESTINATION, the destination id LoginOnBoardingFragment
            // has in destinations, before the replace, so PaymentScreen is put in relative to that
            // entry and not to the sign-in screen on top.
            router.popTo(NavArgs.NATIVE_DESTINATION)
            router.replaceWithDestination(PaymentScreen::class.java)
        }
        // Cancelling sign-in ends the session through finishHandler, while cancelling the account
        // choice below only goes back one screen.
        override fun onAuthCanceled() = finishHandler.handle()
        override fun onSelectUserCanceled() = router.navigateBack()
    }

    /**
     * Built with the private factory helper, so the handle comes from the provider's
     * CreationExtras; the auth SDK is reached through the application context.
     */
    override fun authViewModelFactory(): ViewModelProvider.Factory = factory { handle ->
        AuthViewModel(handle, storeConfig, router, metrica, authScreenSetup, authFacade, AuthResultContract(AuthSdkProvider(context)))
    }

    override fun loginOnBoardingComponent() = FeatureComponent.Factory {
        object : FeatureComponent.Component {
            override val viewModelSource: ViewModelSource = object : LoginOnBoardingViewModel.Factory {
                // The onboarding details come from api through GetOnBoardingDetailsUseCase.
                override fun create(savedStateHandle: SavedStateHandle): ViewModel =
                    LoginOnBoardingViewModel(storeConfig, router, savedStateHandle, metrica, GetOnBoardingDetailsUseCase(api))
            }
        }
    }

    // The URL flow: the host's order behind its payment url, from the payment server; the web checkout.
    private val orderByUrlDetailsRepository = (paymentData as? PaymentData.PaymentUrlFlowData)?.let { data ->
        OrderByUrlDetailsRepository(
            OrderByUrlDetailsCache(),
            BackendGetOrderByUrlUseCase(dispatchers, api, CartConverter(), MetadataConverter(), OrderRequiredFieldsConverter(), CurrencyCodeConverter()),
            PaymentUrlFlowDataProvider(data),
        )
    }

    /** The payment sheet the web checkout is given: the order behind the payment url. */
    private val urlFlowPaymentSheet = object : PaymentSheetRepository {
        // Asked only at call time, which is why paymentSheetRepository, declared above, can defer
        // to it.
        override suspend fun getPaymentSheet(): PaymentSheet {
            // Throws IllegalStateException with this message when the repository is null, which is
            // whenever paymentData is not PaymentUrlFlowData; a cart payment must never ask this
            // for a sheet.
            val order = checkNotNull(orderByUrlDetailsRepository?.getOrderByUrlDetails()) { "no order at the payment url" }
            // The order's merchant, currency, cart, id and metadata fill the sheet; the fifth
            // argument is left null.
            return PaymentSheet(order.merchant, order.currencyCode, order.cart, order.orderId, null, order.metadata)
        }
    }

    override fun checkoutComponentFactory() = CheckoutComponent.Factory {
        object : CheckoutComponent {
            override fun checkoutWebViewViewModelFactory() = object : CheckoutWebViewViewModel.CheckoutHost {
                override fun create(): ViewModel = CheckoutWebViewViewModel(
                    storeConfig, router, PayApiBaseUrlProvider("https://${config.payWebHost}"),
                    CheckoutUrlGenerationUseCase(
                        dispatchers, BaseUrlProvider("https://${config.payWebHost}"), Authority(config.payWebHost), authFacade,
                        KotlinSerializer(), SessionIdProvider(formId), urlFlowPaymentSheet, WebPaymentSheetConverter(),
                    ),
                    WebMessageHandler(), KotlinSerializer(), paymentResultRepository, finishHandler,
                )
            }
        }
    }

    // Adding a card: one binding at a time per session, followed by the form, the flow and the 3DS page.
    private val cardBindingInteractor by lazy {
        // Lazy with the default synchronized mode: built once, on first use by any card screen,
        // even if two threads ask at once. The same interactor then serves the add-card flow, both
        // card input variants and every result and 3DS screen, so they all follow one binding; its
        // AddCardUseCase is given the shared cardsRepository.
        com.yandex.pay.base.core.usecases.cardbinding.CardBindingInteractor(
            dispatchers, bindingusecases.EncryptCardDataUseCase(), bindingusecases.NewCardBindingUseCase(api),
            bindingusecases.VerifyCardBindingUseCase(api), bindingusecases.CheckCardBindingUseCase(api),
            bindingusecases.SyncCardUseCase(api, UserCardsConverter()),
            com.yandex.pay.base.core.usecases.cards.AddCardUseCase(dispatchers, cardsRepository),
        )
    }

    /**
     * A single object that addCardComponentFactory returns every time, so the form's store, the
     * flow graph and the 3DS view model share cardBindingInteractor.
     */
    private val addCardFlowComponent = object : addcard.AddCardFlowComponent {
        override fun storeFactory() = object : ViewModelSource.DirectViewModelSource {
            // isNfcAvailable is a lambda, so the lazy NFC use case, and the activity cast inside
            // it, is touched only when the store calls it.
            override fun create(): ViewModel = addcardstore.AddCardStore(
                storeConfig, router, cardBindingInteractor, om.ValidationFacade(),
                GetCardsUseCase(dispatchers, getCardsStateUseCase), isNfcAvailable = { isNfcSupportedAndRequiredUseCase(Unit) },
            )
        }

        override fun graphFactory() = object : com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardViewModelGraph.Dependencies {
            // Holds the router and the shared binding, like the card input graphs do.
            override fun create(): ViewModel =
                com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardViewModelGraph(router, cardBindingInteractor)
        }

        override val factory = object : com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSViewModel.Factory {
            // A fresh WebViewFacadeProvider each time, but the shared binding.
            override fun create(): ViewModel =
                com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds.AddCardConfirm3DSViewModel(
                    storeConfig, cardBindingInteractor, com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider(), router,
                )
        }
    }

    override fun addCardComponentFactory() = addcard.AddCardFlowComponent.Factory { addCardFlowComponent }

    // The add-card form's NFC card scanner: the device's reader (jn.NfcHolder's, a stand-in), offered when the session's experiment is on.
    private val isNfcSupportedAndRequiredUseCase by lazy {
        // Lazy, so the cast runs on first use: when a card input view model is created or the
        // add-card store calls isNfcAvailable. The activity must implement jn.NfcHolder or the
        // cast throws ClassCastException then; the NFC experiment is fixed to ENABLED.
        com.yandex.pay.base.core.usecases.nfc.IsNfcSupportedAndRequiredUseCase(
            dispatchers, (activity as jn.NfcHolder).getNfcController(),
            experiments.GetNfcExperimentUseCase(com.yandex.pay.base.core.models.experiments.NfcExperiment.ENABLED), metrica,
        )
    }

    // The add-card flow's binding result screen: the binding's outcome, then back to the card list.
    override fun feedbackComponentBuilder() = feedbackcomponent.FeedbackComponent.Builder {
        object : feedbackcomponent.FeedbackComponent {
            override val viewModelSource = object : com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackViewModel.Dependencies {
                // Leaving the add-card flow's result goes to screens.NextScreen.create(), built
                // anew each time the provider is asked.
                override fun create(): ViewModel =
                    com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackViewModel(
                        storeConfig, router, cardBindingInteractor, qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository),
                        variants.VariantScreensProvider { screens.NextScreen.create() },
                    )
            }
        }
    }

    // The card input flows' binding result screens: the binding's outcome, then back to the payment screen.
    private val cardInputResultScreen = variants.VariantScreensProvider { androidx.navigation.ActionOnlyNavDirections(com.yandex.pay.base.R.id.ypay_action_card_input_result) }

    override fun returnVariantFeedbackComponentBuilder() = feedbackcomponent.FeedbackComponent.Builder {
        object : feedbackcomponent.FeedbackComponent {
            override val viewModelSource = object : com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackViewModel.Dependencies {
                override fun create(): ViewModel =
                    object : com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backedfeedback.BackedFeedBackViewModel(
                        storeConfig, router, cardBindingInteractor, qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository), cardInputResultScreen,
                    ) {
                        // The anonymous subclass makes openNextScreen call navigateToVariant; its
                        // provider, cardInputResultScreen, yields an ActionOnlyNavDirections with
                        // no arguments.
                        override fun openNextScreen() = navigateToVariant()
                    }
            }
        }
    }

    override fun continuousFeedbackComponentBuilder() = feedbackcomponent.FeedbackComponent.Builder {
        object : feedbackcomponent.FeedbackComponent {
            override val viewModelSource = object : com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback.FeedBackViewModel.Dependencies {
                // Same dependencies as the return variant's result screen, cardInputResultScreen
                // included, but with FeedBackViewModel and no override.
                override fun create(): ViewModel =
                    com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback.FeedBackViewModel(
                        storeConfig, router, cardBindingInteractor, qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository), cardInputResultScreen,
                    )
            }
        }
    }

    override fun nfcScannerComponent() = component.NfcScannerComponent.Factory {
        component.NfcScannerComponent {
            object : ViewModelSource.DirectViewModelSource {
                /**
                 * The scanner gets only the router and metrica; NfcScannerScreen opens it in the
                 * add-card flow's graph, as destinations lists.
                 */
                override fun create(): ViewModel = scanner.NfcScannerViewModel(router, metrica)
            }
        }
    }

    // The payment screen and its payment flow.
    override fun paymentViewModelFactory(): ViewModelProvider.Factory = factory {
        // The lambda ignores the handle the helper creates. PaymentViewModel shares
        // getDefaultCardUseCase, the billing contact use cases, paymentSheetRepository through
        // MetadataCartFlowRepository and paymentInteractor with the interactor's own inputs, so
        // the screen and the payment see the same card, contact and sheet.
        PaymentViewModel(
            storeConfig, router, metrica, PerformanceMetricsLogger(metrica), authFacade, networkConnection, getDefaultCardUseCase,
            qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository),
            GetPaymentDetailsUseCase(GetCartInfoFlowUseCase(dispatchers, paymentData, orderByUrlDetailsRepository)),
            getSelectedBillingContactFlowUseCase, isBillingContactRequiredUseCase, MetadataCartFlowRepository(paymentSheetRepository),
            paymentResultRepository, ShowLegalUseCase(legalFlagRepository), paymentInteractor, finishHandler,
            GetPaymentScreenExperimentUseCase(api.paymentScreenExperiment),
        )
    }

    override fun paymentGraphViewModelFactory(): ViewModelProvider.Factory = factory {
        // The restart handler is new but wraps the same router; the legal flag set here is the one
        // ShowLegalUseCase is built over for the payment and card input screens.
        PaymentGraphViewModel(router, paymentInteractor, RestartPaymentHandler(router), SetLegalFlagUseCase(legalFlagRepository))
    }

    override fun paymentResultViewModelFactory(): ViewModelProvider.Factory = factory {
        // formId goes in as yp.SessionId, the same value the activity view model and the checkout
        // are given.
        PaymentResultViewModel(storeConfig, router, paymentInteractor, finishHandler, RestartPaymentHandler(router), metrica, yp.SessionId(formId))
    }

    // The payment screen's Plus points: the payment server's cashback for the host's cart.
    override fun cashbackInfoComponent() = CashbackInfoComponent.Factory {
        CashbackInfoComponent {
            object : CashbackInfoViewModel.Factory {
                /**
                 * The cashback is asked of api for the cart GetCartInfoFlowUseCase gives, the same
                 * cart source the cart and payment screens use.
                 */
                override fun create(): ViewModel = CashbackInfoViewModel(
                    storeConfig, router, GetCartInfoFlowUseCase(dispatchers, paymentData, orderByUrlDetailsRepository),
                    BackendGetBoltCashbackUseCase(dispatchers, api, CashbackRequestConverter(), CashbackResponseConverter()),
                )
            }
        }
    }

    override fun confirm3DSComponentBuilder() = Confirm3DSComponent.Builder {
        object : Confirm3DSComponent {
            override fun viewModelFactory() = object : PaymentConfirm3DSViewModel.Factory {
                // Shares paymentInteractor with the payment screens, so the 3DS page works on the
                // payment in progress, and is given the shared finishHandler.
                override fun create(): ViewModel = PaymentConfirm3DSViewModel(
                    storeConfig, paymentInteractor, com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider(), router, finishHandler,
                )
            }
        }
    }

    // The payment screen's card input flows: the card form over the session's binding, the variants' graphs and the return variant's 3DS page.
    private val cardInputComponent = object : di.CardInputComponent {
        // One cache per component, given to both card input variants, so both share its state.
        private val popupNfcHintCache = bl.PopupNfcHintCache()

        override fun cardInputViewModelProvider() = object : viewmodel.ContinuousCardInputViewModel.Dependencies {
            // Each create builds new validators and formatters but passes the shared
            // cardBindingInteractor, the lazy NFC use case and popupNfcHintCache; the return
            // variant below is built from exactly the same arguments.
            override fun create(savedStateHandle: SavedStateHandle): ViewModel = viewmodel.ContinuousCardInputViewModel(
                storeConfig, router, savedStateHandle, cardBindingInteractor, om.ValidationFacade(), nm.CardNetworkImageFacade(),
                nm.CardNumberFormatter(), nm.ExpirationDateFormatter(), nm.ExpirationDateParser(), GetCardsUseCase(dispatchers, getCardsStateUseCase),
                isNfcSupportedAndRequiredUseCase, popupNfcHintCache, qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository), ShowLegalUseCase(legalFlagRepository),
            )
        }

        override fun graphProvider() = object : com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput.CardInputContinuousViewModelGraph.GraphProvider {
            // Both graph view models take the same cardBindingInteractor and router as the forms.
            override fun create(): ViewModel =
                com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput.CardInputContinuousViewModelGraph(cardBindingInteractor, router)
        }

        override fun cardContinuousVariant3DSViewModelDependencies() = object : com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds.CardContinuousVariant3DSViewModel.Dependencies {
            // The continuous and return 3DS view models differ only in class; both get metrica,
            // unlike the add-card flow's 3DS view model.
            override fun create(): ViewModel = com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds.CardContinuousVariant3DSViewModel(
                storeConfig, cardBindingInteractor, com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider(), metrica, router,
            )
        }

        override fun cardInputReturnVariantViewModelFactory() = object : cardinput.CardInputReturnVariantViewModel.Dependencies {
            override fun create(savedStateHandle: SavedStateHandle): ViewModel = cardinput.CardInputReturnVariantViewModel(
                storeConfig, router, savedStateHandle, cardBindingInteractor, om.ValidationFacade(), nm.CardNetworkImageFacade(),
                nm.CardNumberFormatter(), nm.ExpirationDateFormatter(), nm.ExpirationDateParser(), GetCardsUseCase(dispatchers, getCardsStateUseCase),
                isNfcSupportedAndRequiredUseCase, popupNfcHintCache, qk.GetUserDetailsUseCase(dispatchers, userDetailsRepository), ShowLegalUseCase(legalFlagRepository),
            )
        }

        override fun cardInputReturnVariantViewModelGraphFactory() = object : com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput.CardInputReturnVariantViewModelGraph.ViewModelDependencies {
            override fun create(): ViewModel =
                com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput.CardInputReturnVariantViewModelGraph(cardBindingInteractor, router)
        }

        override fun cardReturnVariant3DSViewModelDependencies() = object : com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds.CardReturnVariant3DSViewModel.ViewModelDependencies {
            override fun create(): ViewModel = com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds.CardReturnVariant3DSViewModel(
                storeConfig, cardBindingInteractor, com.yandex.pay.base.presentation.confirm3ds.WebViewFacadeProvider(), metrica, router,
            )
        }
    }

    /**
     * Returns the same cardInputComponent every time, so its popupNfcHintCache lives as long as
     * this session component.
     */
    override fun cardInputComponentFactory() = di.CardInputComponent.Factory { cardInputComponent }

    /**
     * createSavedStateHandle needs CreationExtras that carry the keys a ViewModelProvider fills in
     * when built from a fragment or activity; without them it throws IllegalArgumentException.
     */
    private fun factory(make: (SavedStateHandle) -> ViewModel) = object : ViewModelProvider.Factory {
        // modelClass is ignored: whatever make returns is handed back as T, so asking this factory
        // for another class fails with ClassCastException where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            make(extras.createSavedStateHandle()) as T
    }
}
