/*
 * Drives an order detail screen by loading one order into shared state, turning each user action
 * into a deep link, a reload or a one-shot effect, and running the payment flows. handleAction is
 * the single entry for UI actions, and most of its branches read orderId or order from the current
 * state before navigating through OrderDetailDestinations. The loading, reloading, network error
 * and payment-in-progress flags are raised before a coroutine does its work and cleared inside it
 * afterwards. Coroutines run in viewModelScope with a handler that only prints uncaught
 * exceptions, so failures outside load's own catch send no effect to the screen.
 */
package ru.ixvaza.profile.orders.presentation.detail

import orderdetail.OrderDetailAction
import orderdetail.OrderDetailEffect
import orderdetail.OrderDetailState
import androidx.lifecycle.viewModelScope
import extensions.orFalse
import extensions.orZero
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import orders.OrderRepository
import interactor.GameInteractor
import sbp.SbpApi
import sbp.SbpBankResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.orders.OrderCreditRepository
import ru.ixvaza.repo.orders.model.UserOrderPickupCoordinates

/**
 * The game interactor is used only in init to start the animation flow, so it is not kept as a
 * field.
 */
class OrderDetailViewModel(
    private val repository: OrderRepository,
    private val creditRepository: OrderCreditRepository,
    private val authorizeRepository: AuthorizeRepository,
    private val destinations: OrderDetailDestinations,
    private val webViewLinkManager: WebViewLinkManager,
    private val sbpApi: SbpApi,
    gameInteractor: GameInteractor
) : ComposeViewModel<OrderDetailState>(OrderDetailState()) {

    companion object

    /**
     * Holds the running SBP payment coroutine so that a second tap is ignored while it is active;
     * a finished or failed job lets a new payment start.
     */
    private var sbpJob: Job? = null

    /**
     * Built with CoroutineExceptionHandler's companion key, so passing it to launch installs it as
     * that coroutine's exception handler.
     */
    private val exceptionHandler = ExceptionLogger(CoroutineExceptionHandler)

    init {
        // Collected for as long as viewModelScope lives, and each emitted value replaces message
        // in the state.
        gameInteractor
            .getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { message ->
                reduce {
                    this.copy(message = message)
                }
            }
            .launchIn(viewModelScope)
    }

    fun handleAction(action: OrderDetailAction) {
        when (action) {
            OrderDetailAction.Back -> {
                navigateUp()
            }

            OrderDetailAction.Retry -> {
                // Retry is the only action that also sends a network error effect when the order
                // cannot be loaded.
                load(stateValue.orderId.orEmpty(), false, true)
            }

            // Refresh shows the reloading indicator instead of the full loading one and never
            // sends the network error effect.
            OrderDetailAction.Refresh -> {
                load(stateValue.orderId.orEmpty(), false, isReloading = true)
            }

            is OrderDetailAction.MessageClick -> {
                showMessage(action.id)
            }

            is OrderDetailAction.PurchaseClick -> {
                openPurchase(action.id)
            }

            OrderDetailAction.EmptyClick -> {
                onEmptyAction()
            }

            OrderDetailAction.HelpClick -> {
                openHelp()
            }

            OrderDetailAction.DeliveryTrackingClick -> {
                openDeliveryTracking()
            }

            OrderDetailAction.PayLaterClick -> {
                handlePayLater()
            }

            is OrderDetailAction.PaymentClick -> {
                handlePaymentClick(action.url)
            }

            is OrderDetailAction.SbpPayClick -> {
                handleSBPPay()
            }

            OrderDetailAction.DefaultLinkClick -> {
                openDefaultLink()
            }

            is OrderDetailAction.PickupMapClick -> {
                openPickupMap(action.userOrderPickupCoordinates)
            }

            OrderDetailAction.ConsultantClick -> {
                openHelp()
            }

            OrderDetailAction.ReceiptClick -> {
                openReceipt()
            }

            is OrderDetailAction.OpenWebView -> {
                openWebView(action.link)
            }

            is OrderDetailAction.CancelClick -> {
                onCancelClick(action.title, action.message)
            }

            is OrderDetailAction.ReturnClick -> {
                onReturnClick(action.title, action.message)
            }

            is OrderDetailAction.ExchangeClick -> {
                onExchangeClick(action.title, action.message)
            }

            is OrderDetailAction.ProductsSelected -> {
                openProductsScreen(
                    productIds = action.ids,
                    quantities = action.quantities,
                    isExchange = action.isExchange,
                    isRefund = action.isRefund,
                    isRepair = action.isRepair
                )
            }

            is OrderDetailAction.SupportClick -> {
                onSupportClick(action.title, action.message)
            }

            OrderDetailAction.ReloadOrder -> {
                reloadOrder()
            }

            OrderDetailAction.InternalLinkClick -> {
                navigate(destinations.internalDeepLink())
            }

            // Both read the id from state and fall back through orEmpty when no load has stored
            // one yet.
            OrderDetailAction.ChoosePaymentClick -> navigate(destinations.changePayment(stateValue.orderId.orEmpty()))

            OrderDetailAction.CancelOrderClick -> navigate(destinations.cancelOrder(stateValue.orderId.orEmpty()))

            OrderDetailAction.UnknownOrder -> navigateUp()

            is OrderDetailAction.RequestResult -> {
                // The answer sheet tells the request's outcome; the order is loaded again for its new state.
                navigate(destinations.requestSuccess(action.isCreated || action.isUpdated, action.heading, action.message))
                reloadOrder()
            }
        }
    }

    /**
     * Public entry that opens a url in the modal destination, whereas openWebView uses the web
     * destination.
     */
    fun openUrl(url: String) {
        val deepLink = destinations.modal(url)
        navigate(deepLink)
    }

    private fun openDefaultLink() {
        val deepLink = destinations.web(webViewLinkManager.mainPageUrl())
        navigate(deepLink)
    }

    /**
     * Requests one product of the current order; every caller sets exactly one of the three flags
     * and leaves the other two false.
     */
    private fun openProductScreen(
        productId: String,
        quantity: Int,
        isExchange: Boolean = false,
        isRefund: Boolean = false,
        isRepair: Boolean = false
    ) {
        val deepLink = destinations.request(
            orderId = stateValue.orderId.orEmpty(),
            article = productId,
            quantity = quantity,
            isFullYandexOrder = isExchange,
            isFullSberOrder = isRefund,
            isFullTinkoffOrder = isRepair
        )
        navigate(deepLink)
    }

    /**
     * The ids and quantities are parallel lists passed exactly as ProductsSelected delivered them.
     */
    private fun openProductsScreen(
        productIds: List<String>,
        quantities: List<Int>,
        isExchange: Boolean,
        isRefund: Boolean,
        isRepair: Boolean
    ) {
        val deepLink = destinations.returnRequest(
            orderId = stateValue.orderId.orEmpty(),
            articles = productIds,
            count = quantities,
            isFullYandexOrder = isExchange,
            isFullSberOrder = isRefund,
            isFullTinkoffOrder = isRepair
        )
        navigate(deepLink)
    }

    private fun showMessage(message: String) {
        // trySend does not suspend, so this can be called from the non-suspending action handler.
        mutableEffects.trySend(OrderDetailEffect.ShowMessage(message))
    }

    private fun handlePaymentClick(url: String) {
        // The flag is raised before the web view opens and held for one second afterwards, so the
        // state reports a payment in progress during that window; finally clears it even if the
        // coroutine is cancelled during the delay.
        viewModelScope.launch(exceptionHandler) {
            launchReduce {
                stateValue.copy(isPaymentInProgress = true)
            }

            try {
                openWebView(url)
                delay(1000)
            } finally {
                launchReduce {
                    stateValue.copy(isPaymentInProgress = false)
                }
            }
        }
    }

    private fun openPurchase(id: String) {
        // A purchase id missing from the loaded order, or no order at all, gives a null quantity,
        // and orZero then supplies the delivery quantity.
        val quantity = stateValue.order?.purchases?.find { it.id == id }?.quantity

        val deepLink = destinations.purchaseDetail(
            purchaseId = id,
            orderId = stateValue.orderId.orEmpty(),
            deliveryQty = quantity.orZero()
        )

        navigate(deepLink)
    }

    private fun handleSBPPay() {
        // Ignores taps while an earlier SBP request is still running, so only one QR code flow
        // runs at a time.
        if (sbpJob?.isActive == true) {
            return
        }

        sbpJob = viewModelScope.launch(exceptionHandler) {
            launchReduce { stateValue.copy(isPaymentInProgress = true) }

            try {
                // The QR code is requested first because its url is needed to fetch the bank list;
                // navigation happens only after both calls return, and any exception skips it and
                // goes to the handler, while finally still clears the flag.
                val sbpPaymentData = sbpApi.getQrCode(stateValue.orderId.orEmpty())
                val banks = sbpApi.getBanks(sbpPaymentData.url)
                showSbpQrCode(banks, sbpPaymentData.qrCodeImage, sbpPaymentData.expiresAt)
            } finally {
                launchReduce { stateValue.copy(isPaymentInProgress = false) }
            }
        }
    }

    /**
     * Starts three steps: a state update, the fetch, and a timer that ends the loading indicator.
     * For example, reloadOrder passes isLoading true, so the full indicator shows; Retry passes
     * false with showNetworkError true, so only a failure effect distinguishes it from Refresh.
     */
    private fun load(
        orderId: String,
        isLoading: Boolean,
        showNetworkError: Boolean = false,
        isReloading: Boolean = false
    ) {
        // Clears any earlier network error and records the id before the fetch starts, so Retry
        // and Refresh read the same id back from state.
        launchReduce {
            stateValue.copy(isLoading = isLoading, isReloading = isReloading, isNetworkError = false, orderId = orderId)
        }
        viewModelScope.launch(exceptionHandler) {
            try {
                val order = repository.getUserOrder(orderId)
                // A null order keeps the old order in place, clears the reload indicator and is
                // told as an unavailable order, like the server's "order not found".
                if (order != null) {
                    launchReduce {
                        stateValue.copy(isReloading = false, orderId = orderId, order = order)
                    }
                } else {
                    launchReduce { stateValue.copy(isReloading = false) }
                    mutableEffects.trySend(OrderDetailEffect.OrderUnavailable)
                }
            } catch (e: Exception) {
                // Any failure other than an unavailable order counts as a network error.
                when {
                    // Both branches match a substring of the exception message, so the server's
                    // wording decides whether the screen treats the order as unavailable or as a
                    // network failure.
                    e.message?.contains("Заказ не найден") == true -> {
                        mutableEffects.trySend(OrderDetailEffect.OrderUnavailable)
                    }

                    e.message?.contains("ACCESS_DENIED") == true -> {
                        mutableEffects.trySend(OrderDetailEffect.OrderUnavailable)
                    }

                    else -> {
                        launchReduce { stateValue.copy(isReloading = false, isNetworkError = true) }
                        // Only Retry passes true here, so a failed Refresh or reload sets
                        // isNetworkError in state without sending an effect.
                        if (showNetworkError) {
                            mutableEffects.trySend(OrderDetailEffect.NetworkError)
                        }
                    }
                }
            }
        }
        // Runs alongside the fetch, not after it. isLoading is cleared 500 ms after load is
        // called, whether or not the request has finished by then.
        viewModelScope.launch(exceptionHandler) {
            delay(500)

            reduce {
                stateValue.copy(isLoading = false)
            }
        }
    }

    private fun openReceipt() {
        // The receipt and delivery tracking links use the loaded order's publicId, not the orderId
        // held in state.
        val deepLink = destinations.orderReceipt(stateValue.order?.publicId.orEmpty())
        navigate(deepLink)
    }

    private fun onEmptyAction() {
    }

    private fun onCancelClick(
        title: String,
        message: String
    ) {
        // When any purchase allows exchange there is at least one purchase, so the size check
        // separates exactly one purchase, which goes straight to a request for its first product
        // with quantity 1, from two or more, which open the order detail with a status flag. When
        // no purchase allows it, the outcome sheet opens with the given title and message and a
        // false flag.
        val isAvailabledForExchange = mutableState.value.order?.purchases?.any { it.exchangeAvailable }.orFalse()
        if (isAvailabledForExchange) {
            if (mutableState.value.order?.purchases?.size.orZero() != 1) {
                val deepLink = destinations.orderDetailWithStatus(
                    orderId = stateValue.orderId.orEmpty(),
                    isPaymentSuccess = true
                )
                navigate(deepLink)
            } else {
                openProductScreen(
                    stateValue.order?.purchases?.firstOrNull()?.product?.article.orEmpty(),
                    1,
                    isExchange = true
                )
            }
        } else {
            val deepLink = destinations.requestSuccess(false, title, message)
            navigate(deepLink)
        }
    }

    private fun openPickupMap(userOrderPickupCoordinates: UserOrderPickupCoordinates) {
        val deepLink = destinations.pickupOnMap(userOrderPickupCoordinates)
        navigate(deepLink)
    }

    private fun handlePayLater() {
        // The credits deferred is requested before the link is built, so the load is already under
        // way while the link is prepared.
        val deferred = creditRepository.getOrderCreditsDeferred(stateValue.orderId.orEmpty())

        // The link is built before any waiting, so it carries the order values and user data as
        // they are at the moment of the tap.
        val deepLink = destinations.payLater(
            promiseRemaining = stateValue.order?.totalPrice,
            productsTotalCount = stateValue.order?.totalQuantity,
            userPhone = authorizeRepository.userPhone,
            userName = authorizeRepository.userName,
            userEmail = authorizeRepository.userEmail,
            orderId = stateValue.orderId.orEmpty(),
            chosenProgramId = stateValue.order?.payments?.firstOrNull { it.isMain }?.id.orEmpty(),
            aeroflotBonusCard = ""
        )

        // An already completed deferred navigates at once; otherwise navigation waits in a
        // coroutine.
        if (deferred.isCompleted) {
            navigate(deepLink)
        } else {
            // Wait for the order credits to load before opening the screen
            viewModelScope.launch(exceptionHandler) {
                // join returns once the deferred completes, whether it succeeded or failed, so the
                // pay-later screen opens in either case.
                deferred.join()
                navigate(deepLink)
            }
        }
    }

    private fun openDeliveryTracking() {
        val deepLink = destinations.orderDetail(stateValue.order?.publicId.orEmpty())
        navigate(deepLink)
    }

    private fun openHelp() {
        val deepLink = destinations.chat("")
        navigate(deepLink)
    }

    private fun onSupportClick(
        title: String,
        message: String
    ) {
        // Unlike the unavailable branches of the cancel, return and exchange handlers, support
        // always opens the outcome sheet with a true flag.
        val deepLink = destinations.requestSuccess(true, title, message)
        navigate(deepLink)
    }

    private fun onReturnClick(
        title: String,
        message: String
    ) {
        // Same branching as onCancelClick, keyed on refundAvailable, with its own status flag and
        // the refund request flag.
        val isAvailabledForRefund = mutableState.value.order?.purchases?.any { it.refundAvailable }.orFalse()
        if (isAvailabledForRefund) {
            if (mutableState.value.order?.purchases?.size.orZero() != 1) {
                val deepLink = destinations.orderDetailWithStatus(
                    orderId = stateValue.orderId.orEmpty(),
                    isPaymentBySberInstallment = true
                )
                navigate(deepLink)
            } else {
                openProductScreen(
                    stateValue.order?.purchases?.firstOrNull()?.product?.article.orEmpty(),
                    1,
                    isRefund = true
                )
            }
        } else {
            val deepLink = destinations.requestSuccess(false, title, message)
            navigate(deepLink)
        }
    }

    private fun showSbpQrCode(banks: List<SbpBankResult>, qrCodeImage: String, expiresAt: Long) {
        // The bank list, QR image and expiry time from the SBP calls are passed to the payment
        // screen unchanged.
        val deepLink = destinations.paymentBySbp(banks, qrCodeImage, expiresAt)
        navigate(deepLink)
    }

    private fun onExchangeClick(
        title: String,
        message: String
    ) {
        // Same branching as onCancelClick, keyed on repairAvailable, with its own status flag and
        // the repair request flag.
        val isAvailabledForRepair = mutableState.value.order?.purchases?.any { it.repairAvailable }.orFalse()
        if (isAvailabledForRepair) {
            if (mutableState.value.order?.purchases?.size.orZero() != 1) {
                val deepLink = destinations.orderDetailWithStatus(
                    orderId = stateValue.orderId.orEmpty(),
                    isReturnable = true
                )
                navigate(deepLink)
            } else {
                openProductScreen(
                    stateValue.order?.purchases?.firstOrNull()?.product?.article.orEmpty(),
                    1,
                    isRepair = true
                )
            }
        } else {
            val deepLink = destinations.requestSuccess(false, title, message)
            navigate(deepLink)
        }
    }

    private fun openWebView(url: String) {
        val deepLink = destinations.web(url)
        navigate(deepLink)
    }

    private fun reloadOrder() {
        // Does nothing until an order has loaded; otherwise it loads again by the order's publicId
        // with the full loading indicator.
        stateValue.order?.publicId?.let {
            load(it, true)
        }
    }

    /**
     * Public entry that reloads credits for the given id, then loads that order without the full
     * loading indicator and stores the id in state.
     */
    fun cancelOrder(orderId: String) {
        creditRepository.reloadOrderCredits(orderId)
        load(orderId, false)
    }

    /**
     * Registered under the handler key, it receives exceptions that escape coroutines launched
     * with it, and the only thing it does with them is print the stack trace.
     */
    private class ExceptionLogger(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
