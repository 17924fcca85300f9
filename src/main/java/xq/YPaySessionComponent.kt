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
import standin.ypay.YandexIdStandIn
import store.StoreConfig
import ui.PerformanceMetricsLogger
import wq.ComponentHolder

/** The component of one payment session: what the sheet's screens share, and their view models. */
internal class YPaySessionComponent(
    private val activity: FragmentActivity,
    private val paymentData: PaymentData,
    private val formId: String,
) : ComponentHolder, ViewModelComponent {

    private val context = activity.applicationContext
    private val dispatchers = CoroutineDispatchers()
    private val scopes = CoroutineScopes(dispatchers)
    private val storeConfig = StoreConfig(Dispatchers.Main.immediate, scopes.appScope())
    private val metrica = Metrica()

    private val destinations: Map<Class<out Any?>, Destination> = mapOf(
        CartFragment::class.java to Destination(R.id.ypay_cart_destination, CartFragment::class.java),
    )

    private val router = BaseRouterImpl(scopes, destinations)
    private val authFacade = AuthFacadeImpl(YandexIdStandIn)
    private val updateCardsInitiator = UpdateCardsInitiator(scopes)
    private val paymentResultRepository = PaymentResultRepository()
    private val finishHandler = FinishHandler({ activity }, paymentResultRepository)
    private val networkConnection = NetworkConnection(context)

    override fun getDestinations(): Map<Class<out Any?>, Destination> = destinations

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
            factory { handle -> CartViewModel(router, storeConfig, handle, GetCartInfoFlowUseCase(dispatchers, paymentData)) }
        }
    }

    private fun factory(make: (SavedStateHandle) -> ViewModel) = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            make(extras.createSavedStateHandle()) as T
    }
}
