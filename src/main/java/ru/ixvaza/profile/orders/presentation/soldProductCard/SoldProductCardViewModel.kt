/*
 * Drives the screen for one purchased item. setArgs loads the purchase from SoldProductRepository,
 * then its accessory and similar-product lists from ProductRepository, and writes them into
 * SoldProductCardState. Those lists are stored as flows that keep merging the fetched items with
 * the favorites, comparison, cart and subscription storages, so each item's status updates as
 * those storages change. reduceAction sends each UI action to a navigation through
 * SoldProductCardDestinations, to an effect, or to a state reduction. Repair, return and exchange
 * go to a request screen only when the matching info in state is available, and otherwise open an
 * info dialog.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.profile.orders.SoldProductRepository
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartItemInProgress
import ru.ixvaza.repo.product.ProductRepository
import ru.ixvaza.repo.subscriptions.ProductSubscription
import ru.ixvaza.storage.PreferencesStorage
import comparison.CompareStorage
import favorites.FavoritesStorage
import subscriptions.SubscriptionsStorage
import comparisonitems.SoldProductCompare
import favoriteitems.SoldProductFavorite
import core.ResourcesRepository
import core.WebViewLinkManager
import network.EndpointProvider
import strings.DeepLinkRoutes
import soldproduct.PriceInfo
import soldproduct.SoldProductItem
import soldproduct.SoldProductCardAction
import soldproduct.SoldProductCardEffect
import soldproduct.SoldProductCardState
import errors.ErrorMapper
import flowutils.combineFlows
import extensions.ifZero

/**
 * Takes its state from setArgs: until it runs, product, the ids and the three availability infos
 * keep their initial values, so the request, share and add-to-cart paths work on whatever
 * SoldProductCardState() starts with.
 */
internal class SoldProductCardViewModel(
    private val soldProductRepository: SoldProductRepository,
    private val productRepository: ProductRepository,
    private val cartItemsStorage: CartItemsStorage,
    private val compareStorage: CompareStorage,
    private val favoritesStorage: FavoritesStorage,
    private val subscriptionsStorage: SubscriptionsStorage,
    private val destinations: SoldProductCardDestinations,
    private val preferencesStorage: PreferencesStorage,
    private val webViewLinkManager: WebViewLinkManager,
    private val endpointProvider: EndpointProvider,
    private val resourcesRepository: ResourcesRepository
) : ComposeViewModel<SoldProductCardState, SoldProductCardAction, SoldProductCardEffect>(
    initialState = SoldProductCardState()
) {
    companion object

    /**
     * Turns a thrown error into state by mapping it with ErrorMapper and clearing isLoading; the
     * reduction runs inside a new coroutine launched on viewModelScope.
     */
    private val defaultExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            val error = ErrorMapper.fromThrowable(throwable)
            reduce {
                copy(isLoading = false, error = error)
            }
        }
    }

    /**
     * Maps each UI action to one handler; most handlers only navigate, while Retry, HideSheet and
     * ShowMessage change state or send an effect.
     */
    override fun reduceAction(action: SoldProductCardAction) {
        when (action) {
            is SoldProductCardAction.RepairClick -> {
                openCardIfN(action.title, action.message)
            }
            is SoldProductCardAction.ReturnClick -> {
                openCardIfF(action.title, action.message)
            }
            is SoldProductCardAction.ExchangeClick -> {
                openCardIfM(action.title, action.message)
            }
            is SoldProductCardAction.ProductClick -> {
                openProduct(action.article, action.title)
            }
            is SoldProductCardAction.ArticleClick -> {
                openArticle(action.article)
            }
            // Reruns the load with the ids kept in state by the first reduce of setArgs; orEmpty
            // turns a missing id into an empty string, and itemNumber goes through ifZero(1).
            SoldProductCardAction.Retry -> {
                setArgs(
                    currentState.purchaseId.orEmpty(),
                    currentState.orderId.orEmpty(),
                    currentState.itemNumber.ifZero(1)
                )
            }
            is SoldProductCardAction.PriceClick -> {
                openPriceInfo(action.price)
            }
            is SoldProductCardAction.LabelClick -> {
                openProductLabelOrPrice(action.shortProduct, action.label)
            }
            is SoldProductCardAction.RequestListClick -> {
                openOrderRequestList(
                    products = action.products,
                    services = action.services,
                    isReturn = action.isReturn,
                    isExchange = action.isExchange,
                    isRepair = action.isRepair
                )
            }
            is SoldProductCardAction.InfoDialogClick -> {
                // Opened from the request list, so fromRequest is true; the repair, return and
                // exchange fallbacks open the same dialog with false.
                openInfoDialog(fromRequest = true, title = action.title, message = action.message)
            }
            SoldProductCardAction.SupportClick -> {
                openSupportWebView()
            }
            is SoldProductCardAction.WebLinkClick -> {
                openWebLink(action.link, action.title)
            }
            SoldProductCardAction.ShareClick -> {
                shareProductLink()
            }
            is SoldProductCardAction.AddToCartClick -> {
                onAddToCartClicked(action.article)
            }
            SoldProductCardAction.HideSheet -> {
                hideSheet()
            }
            SoldProductCardAction.Back -> {
                navigateUp()
            }
            is SoldProductCardAction.ShowMessage -> {
                emitEffect(action.message)
            }
        }
    }

    fun openProduct(article: String, title: String) {
        navigate(destinations.productByArticle(article, title))
    }

    fun addToCart(shortProduct: ShortProduct) {
        navigate(destinations.productCard(shortProduct))
    }

    /**
     * When the CART_ENABLED flag is on, opens the in-app cart; otherwise opens the site link in a
     * web view.
     */
    fun openCartOrWebsite() {
        if (preferencesStorage.isEnabled(FeatureFlags.CART_ENABLED)) {
            navigate(destinations.cart())
        } else {
            navigate(destinations.webView(webViewLinkManager.siteLink()))
        }
    }

    fun openProductLabelOrPrice(shortProduct: ShortProduct, label: ProductV2Label) {
        navigate(destinations.productLabel(shortProduct, label))
    }

    /**
     * The checks run in order, so an archived product that is also a preorder goes to support. If
     * product is null, each comparison with true is false, and the click falls through to the
     * product details for the given article.
     */
    fun onAddToCartClicked(article: String) {
        if (currentState.product?.isArchived == true) {
            openContactSupport()
        } else if (currentState.product?.isPreorder == true || currentState.product?.isOnRequest == true) {
            openProductInfoPage()
        } else {
            openProductDetailsByArticle(article)
        }
    }

    fun openProductDetailsByArticle(article: String) {
        navigate(destinations.productDetails(article, 0))
    }

    /**
     * The first reduce stores the ids and clears any old error before loading, so Retry can reuse
     * them even if the load then fails.
     */
    fun setArgs(purchaseId: String, orderId: String, itemNumber: Int) {
        viewModelScope.launch {
            try {
                reduce {
                    currentState.copy(
                        isLoading = true,
                        error = null,
                        orderId = orderId,
                        purchaseId = purchaseId,
                        itemNumber = itemNumber
                    )
                }
                // The purchase is fetched first because both list requests need its product id;
                // the three calls run one after another, and a failure in any of them skips the
                // second reduce, so no partial product is shown.
                val purchase = soldProductRepository.getPurchase(purchaseId)
                val accessoriesFlow = loadProductAccessories(purchase.product.id)
                val similarFlow = loadSimilarProducts(purchase.product.id)
                // Keeps the flows themselves in state rather than their lists; their status values
                // are computed when they are collected.
                reduce {
                    currentState.copy(
                        isLoading = false,
                        product = purchase.product,
                        quantity = purchase.quantity,
                        storeName = purchase.store.name,
                        storeAddress = purchase.store.address,
                        storeSchedule = purchase.store.schedule,
                        purchaseDate = purchase.purchaseDate,
                        warrantyEndDate = purchase.warrantyEndDate,
                        accessories = accessoriesFlow,
                        similarProducts = similarFlow,
                        returnInfo = PriceInfo(purchase.returnInfo.isAvailable, purchase.returnInfo.text),
                        exchangeInfo = PriceInfo(purchase.exchangeInfo.isAvailable, purchase.exchangeInfo.text),
                        repairInfo = PriceInfo(purchase.repairInfo.isAvailable, purchase.repairInfo.text),
                        orderId = orderId,
                        purchaseId = purchaseId,
                        itemNumber = itemNumber
                    )
                }
            } catch (e: Exception) {
                // The error kind is told apart only by text in the message. Both listed codes send
                // PurchaseUnavailable. A null message makes each check false, so such an error is
                // mapped into state like any other.
                if (e.message?.contains("BAD_USER_INPUT") == true) {
                    effects.trySend(SoldProductCardEffect.PurchaseUnavailable)
                } else if (e.message?.contains("ACCESS_DENIED") == true) {
                    effects.trySend(SoldProductCardEffect.PurchaseUnavailable)
                } else {
                    launchReduce {
                        currentState.copy(isLoading = false, error = ErrorMapper.fromThrowable(e))
                    }
                }
            }
        }
    }

    /**
     * Reads availability from state.value but the request arguments from currentState. A null
     * repairInfo, as before loading ends, fails the != true check and shows the dialog, as an
     * isAvailable of false does.
     */
    private fun openCardIfN(title: String, message: String) {
        if (state.value.repairInfo?.isAvailable != true) {
            openInfoDialog(false, title, message)
        } else {
            navigate(
                destinations.request(
                    orderId = currentState.orderId.orEmpty(),
                    productId = currentState.product?.id.orEmpty(),
                    itemNumber = currentState.itemNumber,
                    isRepair = true
                )
            )
        }
    }

    /**
     * Same rule as the repair path, keyed on returnInfo and sending isReturn = true.
     */
    private fun openCardIfF(title: String, message: String) {
        if (state.value.returnInfo?.isAvailable != true) {
            openInfoDialog(false, title, message)
        } else {
            navigate(
                destinations.request(
                    orderId = currentState.orderId.orEmpty(),
                    productId = currentState.product?.id.orEmpty(),
                    itemNumber = currentState.itemNumber,
                    isReturn = true
                )
            )
        }
    }

    /**
     * Same rule again, keyed on exchangeInfo and sending isExchange = true.
     */
    private fun openCardIfM(title: String, message: String) {
        if (state.value.exchangeInfo?.isAvailable != true) {
            openInfoDialog(false, title, message)
        } else {
            navigate(
                destinations.request(
                    orderId = currentState.orderId.orEmpty(),
                    productId = currentState.product?.id.orEmpty(),
                    itemNumber = currentState.itemNumber,
                    isExchange = true
                )
            )
        }
    }

    /**
     * Each storage's items are paired with its pending changes so one emission carries both, and
     * the lambda destructures those pairs. An emission from any of the five sources rebuilds the
     * whole list, for example when one product is added to favorites.
     */
    private fun combineWithProductsStatusesList(
        products: Flow<List<SoldProductItem>>
    ): Flow<List<SoldProductItem>> {
        return combineFlows(
            products,
            combine(favoritesStorage.items, favoritesStorage.pendingChanges, ::Pair),
            combine(compareStorage.items, compareStorage.pendingChanges, ::Pair),
            combine(cartItemsStorage.cartItems, cartItemsStorage.itemsInProgress, ::Pair),
            subscriptionsStorage.subscriptions
        ) { items, (favorites, favoriteChanges), (compared, compareChanges), (cartItems, cartItemsInProgress), subscriptions ->
            items.map { item ->
                applyProductStatuses(
                    item,
                    favorites,
                    favoriteChanges,
                    compared,
                    compareChanges,
                    cartItems,
                    cartItemsInProgress,
                    subscriptions
                )
            }
        }
    }

    private fun openOrderRequestList(
        products: List<String>,
        services: List<String>,
        isReturn: Boolean,
        isExchange: Boolean,
        isRepair: Boolean
    ) {
        // Forwards the chosen products and services with the three request-type flags, and takes
        // the order id from state.
        navigate(
            destinations.requestList(
                currentState.orderId,
                products,
                services,
                isReturn,
                isExchange,
                isRepair
            )
        )
    }

    /**
     * Shows a message through a one-off effect instead of keeping it in state, so it is not shown
     * again when the state is re-read.
     */
    private fun emitEffect(message: String) {
        effects.trySend(SoldProductCardEffect.ShowNotification(message))
    }

    private fun openWebLink(link: String, title: String) {
        navigate(destinations.webLink(Uri.parse(link), title))
    }

    /**
     * Setting sheet to null closes whatever sheet is open.
     */
    private fun hideSheet() {
        launchReduce {
            copy(sheet = null)
        }
    }

    /**
     * The repository call runs once, here, and flowOf emits that single list. Which items appear
     * stays fixed until the next setArgs, and only their statuses change.
     */
    private suspend fun loadProductAccessories(productId: String): Flow<List<SoldProductItem>> {
        return combineWithProductsStatusesList(
            flowOf(productRepository.getAccessories(productId).map { SoldProductItem(it) })
        )
    }

    /**
     * Built the same way as the accessories list, from getSimilarProducts.
     */
    private suspend fun loadSimilarProducts(productId: String): Flow<List<SoldProductItem>> {
        return combineWithProductsStatusesList(
            flowOf(productRepository.getSimilarProducts(productId).map { SoldProductItem(it) })
        )
    }

    private fun openContactSupport() {
        navigate(destinations.contactSupport())
    }

    /**
     * Shows details for the clicked price.
     */
    private fun openPriceInfo(priceInfo: ProductV2Price) {
        navigate(destinations.priceInfo(priceInfo))
    }

    private fun openInfoDialog(fromRequest: Boolean, title: String, message: String) {
        navigate(destinations.infoDialog(fromRequest, title, message))
    }

    private fun openArticle(article: String) {
        navigate(destinations.articleDetails(article))
    }

    /**
     * The support page and the site link both come from WebViewLinkManager.
     */
    private fun openSupportWebView() {
        navigate(destinations.webView(webViewLinkManager.supportLink()))
    }

    /**
     * Unlike the support page, this URL comes from a string resource read through
     * ResourcesRepository.
     */
    private fun openProductInfoPage() {
        navigate(destinations.webView(resourcesRepository.getString(DeepLinkRoutes.productInfoLink)))
    }

    /**
     * Does nothing while no product is loaded. Otherwise it appends the product's urlPath to the
     * base URI from EndpointProvider and passes the built string to the share destination.
     */
    private fun shareProductLink() {
        currentState.product?.let { p ->
            val route = endpointProvider.baseUriBuilder().run {
                appendPath(p.urlPath)
                build().toString()
            }
            navigate(destinations.share(route))
        }
    }

    /**
     * A product counts as a favorite or compared if it is stored or has a pending change set to
     * true. A pending false does not hide a stored entry: stored favorite plus pending false still
     * gives isFavorite = true.
     */
    private fun applyProductStatuses(
        item: SoldProductItem,
        favorites: List<SoldProductFavorite>,
        favoriteChanges: Map<String, Boolean>,
        compared: List<SoldProductCompare>,
        compareChanges: Map<String, Boolean>,
        cartItems: List<CartItem>,
        cartItemsInProgress: List<CartItemInProgress>,
        subscriptions: List<ProductSubscription>
    ): SoldProductItem {
        val isFavorite = favorites.any { it.productId == item.product.id } ||
            favoriteChanges.any { (key, value) -> key == item.product.id && value }
        val isCompared = compared.any { it.productId == item.product.id } ||
            compareChanges.any { (key, value) -> key == item.product.id && value }
        // Subscriptions are matched by article, while favorites, comparison and cart are matched
        // by product id.
        val isSubscribed = subscriptions.any { it.article == item.product.article }
        // An in-progress cart operation wins over cart membership, so an item that is both in the
        // cart and in progress shows LOADING.
        val cartStatus = if (cartItemsInProgress.any { it.productId == item.product.id }) {
            CartStatusEnum.LOADING
        } else if (cartItems.any { it.productId == item.product.id }) {
            CartStatusEnum.IN_CART
        } else {
            CartStatusEnum.NOT_IN_CART
        }
        return item.copy(
            isFavorite = isFavorite,
            isCompared = isCompared,
            isSubscribed = isSubscribed,
            cartStatus = cartStatus
        )
    }
}
