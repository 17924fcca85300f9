/*
 * Coordinates cart, favorites, compare, subscription and tracked-price state for product screens.
 * Most public actions call repositories inside launchLoadData blocks on trigger state flows,
 * record analytics, and announce one-shot events through rendezvous channels exposed as flows.
 * Because these channels are rendezvous, each send suspends until a collector takes the item, and
 * each item reaches only one collector. Every add and remove sets deferredActionPending before its
 * work and clears it after. Refresh-request flags let screens ask for reloads that reloadAll
 * performs later. Cart clicks are serialized by an in-progress flag with a 30-second release
 * timer.
 */
package ru.ixvaza.repo.shared

import analytics.AnalyticsManager
import androidx.lifecycle.viewModelScope
import compare.SoldProductCompare
import favorites.SoldProductFavorite
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.logError
import mapping.toAnalyticsProducts
import pricing.toPriceUpdates
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.common.model.product.withUpdatedPrice
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.LoginInputType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.facade.models.nativ.AnalyticsAction
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.repo.product.ProductRepository
import ru.ixvaza.repo.product.product.productv2.product.TrackedProductPriceInfo
import ru.ixvaza.repo.subscriptions.SubscriptionsRepository
import ru.ixvaza.vibrator.TPVibrator

/**
 * Holds only small flags, the tracked-article list and the last clicked product; cart, favorite,
 * compare and subscription contents are read from the repositories' and storage's flows.
 */
class FeaturedProductsSharedViewModel(
    private val cartRepository: CartRepository,
    private val cartItemsStorage: CartItemsStorage,
    private val favoritesRepository: FavoritesRepository,
    private val compareRepository: CompareRepository,
    private val productRepository: ProductRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val analyticsManager: AnalyticsManager,
    private val vibrator: TPVibrator
) : BaseViewModel() {

    /**
     * initialize checks this trigger's data for null to decide whether compare still needs its
     * first load.
     */
    private val compareTrigger = createStateFlow<List<SoldProductCompare>?>()
    private val compareTriggerFlow = compareTrigger
    
    /**
     * Default capacity is rendezvous, so send suspends until a collector of getCompareAddFlow
     * takes the article.
     */
    private val compareAddChannel = Channel<String>()
    private val compareAddFlow = compareAddChannel.receiveAsFlow()
    
    private val compareRemoveChannel = Channel<ShortProduct>()
    private val compareRemoveFlow = compareRemoveChannel.receiveAsFlow()

    private val favoriteTrigger = createStateFlow<List<SoldProductFavorite>?>()
    private val favoriteTriggerFlow = favoriteTrigger
    
    private val favoriteAddChannel = Channel<String>()
    private val favoriteAddFlow = favoriteAddChannel.receiveAsFlow()
    
    private val favoriteRemoveChannel = Channel<ShortProduct>()
    private val favoriteRemoveFlow = favoriteRemoveChannel.receiveAsFlow()


    private val compareItemsFlow = compareRepository.getCompareState()
    private val compareIdsFlow = compareRepository.getCompareSummary()
    private val favoriteItemsFlow = favoritesRepository.observeFavorites()
    private val favoriteIdsFlow = favoritesRepository.observeFavoriteIds()
    private val subscriptionsFlow = subscriptionsRepository.observeSubscriptions()
    private val cartItemsFlow = cartItemsStorage.getCartItemsFlow()
    private val cartProgressFlow = cartItemsStorage.getInProgressFlow()


    /**
     * Its value is not read in this class; cart fetches and adds run through launchLoadData on it,
     * and screens observe it through getCartSyncFlow.
     */
    private val cartSyncChannel = createStateFlow<Unit?>()
    private val cartSyncFlow = cartSyncChannel

    private val priceUpdateTrigger = createStateFlow<List<ProductPriceInfo>?>()
    private val priceUpdateFlow = priceUpdateTrigger

    private val cartAddChannel = Channel<ShortProduct>()
    private val cartAddFlow = cartAddChannel.receiveAsFlow()

    private val favoriteReloadChannel = Channel<Unit>()
    private val favoriteReloadFlow = favoriteReloadChannel.receiveAsFlow()

    private val cartRemoveChannel = Channel<Unit>()
    private val cartRemoveFlow = cartRemoveChannel.receiveAsFlow()

    /**
     * Product from the latest NOT_IN_CART click, waiting for findAddedProduct to find it in the
     * cart; it is cleared only when found while addNotifyPending is true.
     */
    private val addedProductState = MutableStateFlow<ShortProduct?>(null)
    private val trackedProducts = mutableListOf<TrackedProductPriceInfo>()

    /**
     * Set to true by the request methods and read by reloadAll; this class never sets them back to
     * false, so once set, every later reloadAll reloads that section.
     */
    private val cartRefreshRequested = MutableStateFlow(false)
    private val favoritesRefreshRequested = MutableStateFlow(false)
    private val compareRefreshRequested = MutableStateFlow(false)
    /**
     * Starts true; when false, a found added product sends a favorites reload signal instead of a
     * cart-add event.
     */
    private val addNotifyPending = MutableStateFlow(true)
    /**
     * True while an add or remove is in flight; runDeferredAction runs its block only while this
     * is true.
     */
    private val deferredActionPending = MutableStateFlow(false)

    /**
     * Timer that clears cartActionInProgress after 30 seconds; each new click cancels the previous
     * timer.
     */
    private var cartClickJob: Job? = null
    /**
     * Blocks overlapping cart clicks; every exit path of handleCartClick, and the add job's
     * completion, set it back to false.
     */
    private var cartActionInProgress = false

    /**
     * Built with the CoroutineExceptionHandler companion key, so exceptions thrown in
     * loadSubscriptions are logged instead of going to the default handler.
     */
    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.logError()
        }
    }


    fun getFavoriteIdsFlow() = favoriteIdsFlow

    fun loadFavorites() {
        favoriteTrigger.launchLoadData {
            favoritesRepository.getFavorites()
        }
    }

    fun getFavoriteAddFlow() = favoriteAddFlow

    fun getFavoriteItems() = favoriteItemsFlow.value

    fun getFavoriteTriggerFlow() = favoriteTriggerFlow

    fun getFavoriteRemoveFlow() = favoriteRemoveFlow

    /**
     * Reads the current favorites snapshot, so it can lag behind a favorite change still in
     * flight.
     */
    fun isInFavorites(productArticle: String) = getFavoriteItems().any { productArticle == it.article }

    fun getFavoriteReloadFlow() = favoriteReloadFlow

    fun getCartAddFlow() = cartAddFlow
    fun getCartRemoveFlow() = cartRemoveFlow

    /**
     * Applies the prices from the latest updatePricesForTrackedProducts result to the given
     * product.
     */
    fun applyTrackedPrice(shortProduct: ShortProduct): ShortProduct {
        return shortProduct.withUpdatedPrice(priceUpdateTrigger.value.data.toPriceUpdates())
    }


    fun loadSubscriptions() {
        viewModelScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler)) {
            subscriptionsRepository.getSubscriptions()
        }
    }

    fun getSubscriptionsFlow() = subscriptionsFlow

    fun getPriceUpdateFlow() = priceUpdateFlow

    fun handleCartClick(
        shortProduct: ShortProduct,
        method: AddToCartMethod,
        screenName: ScreenName,
        blockType: BlockType? = null,
        isNew: Boolean = false,
        parentId: String? = null,
        onComplete: () -> Unit = {}
    ) {
        // A click while another cart action is running is dropped, not queued.
        if(cartActionInProgress) return
        cartActionInProgress = true
        viewModelScope.launch {
            cartClickJob?.cancel()
            // Releases the lock if the cart action never completes
            cartClickJob = launch {
                delay(30.seconds)
                cartActionInProgress = false
            }
            try {
                // null.to(parentId) passes no product id, so getCartStatus either checks the
                // article across the whole cart (parentId null) or looks for it under the
                // top-level item whose productId equals parentId.
                when (getCartStatus(shortProduct.article, null.to(parentId))) {
                    CartStatusEnum.IN_CART -> {
                        cartActionInProgress = false
                        // The lock is released before send, because send suspends until a
                        // collector of getCartRemoveFlow receives.
                        cartRemoveChannel.send(Unit)
                    }

                    CartStatusEnum.NOT_IN_CART -> {
                        // tryEmit on a MutableStateFlow always succeeds; findAddedProduct matches
                        // this product after the add.
                        addedProductState.tryEmit(shortProduct)
                        analyticsManager.track(
                            AnalyticsAction.AddToCart(
                                products = shortProduct.toAnalyticsProducts(),
                                locationBlock = blockType,
                                locationSubscreen = screenName,
                                method = method
                            )
                        )
                        when (method) {
                            // Credit path: adds with onlyCredit and without a cart-add event, then
                            // on success calls onComplete and sends the same remove signal as an
                            // in-cart click.
                            AddToCartMethod.ADDFROMCREDIT -> {
                                // invokeOnCompletion gets null only on normal completion, so a
                                // failure or cancellation releases the lock but skips onComplete;
                                // a null Job means this product is already being added, so the
                                // lock is freed at once.
                                addToCart(shortProduct, isNew, parentId, true, false)?.invokeOnCompletion {
                                    cartActionInProgress = false
                                    if (it == null) {
                                        onComplete()
                                        viewModelScope.launch {
                                            cartRemoveChannel.send(Unit)
                                        }
                                    }
                                } ?: run {
                                    cartActionInProgress = false
                                }
                            }
                            else -> {
                                addToCart(shortProduct, isNew, parentId, false)?.invokeOnCompletion {
                                    cartActionInProgress = false
                                    if (it == null) {
                                        onComplete()
                                    }
                                } ?: run {
                                    cartActionInProgress = false
                                }
                            }
                        }
                    }

                    // getCartStatus returns only IN_CART or NOT_IN_CART, so this branch covers the
                    // rest of the enum.
                    CartStatusEnum.LOADING -> cartActionInProgress = false
                }
            } catch (e: Exception) {
                // An exception only frees the lock; it is not rethrown or logged.
                cartActionInProgress = false
            }
        }
    }

    fun initialize() {
        // Favorites and compare load only after the cart fetch returns, and only if they have no
        // data yet; subscriptions start loading right away.
        refreshCart {
            if (favoriteTrigger.value.data == null) loadFavorites()
            if (compareTrigger.value.data == null) loadCompare()
        }
        loadSubscriptions()
    }

    fun removeFromCompare(
        product: ShortProduct,
        screenName: ScreenName,
        blockType: BlockType?,
    ) {
        compareTrigger.launchLoadData {
            // The flag stays true from before the repository call until the removal event has been
            // taken by a collector.
            deferredActionPending.tryEmit(true)
            val result = compareRepository.removeFromCompare(listOf(product.article))
            analyticsManager.track(
                AnalyticsAction.RemoveFromCompare(
                    products = product.toAnalyticsProducts(),
                    locationSubscreen = screenName,
                    locationBlock = blockType
                )
            )
            // Suspends until a collector of getCompareRemoveFlow takes the product.
            compareRemoveChannel.send(product)
            deferredActionPending.tryEmit(false)
            result
        }
    }

    fun removeFromFavorites(
        product: ShortProduct,
        screenName: ScreenName,
        blockType: BlockType?,
    ) {
        favoriteTrigger.launchLoadData {
            deferredActionPending.tryEmit(true)
            val result = favoritesRepository.removeFromFavorites(listOf(product.article))
            analyticsManager.track(
                AnalyticsAction.RemoveFromWishlist(
                    products = product.toAnalyticsProducts(),
                    locationSubscreen = screenName,
                    locationBlock = blockType
                )
            )
            // Suspends until a collector of getFavoriteRemoveFlow takes the product, keeping the
            // flag set until then.
            favoriteRemoveChannel.send(product)
            deferredActionPending.tryEmit(false)
            result
        }
    }

    @Synchronized
    fun removeTrackedProducts(fragmentHashCode: Int) {
        // Drops every entry for this fragment; an article also tracked by another fragment stays
        // tracked.
        trackedProducts.removeIf { it.fragmentHashCode == fragmentHashCode }
    }

    fun requestCartRefresh() {
        cartRefreshRequested.value = true
    }

    fun requestCompareRefresh() {
        compareRefreshRequested.tryEmit(true)
    }

    fun requestFavoritesRefresh() {
        favoritesRefreshRequested.tryEmit(true)
    }

    fun setAddNotifyPending(value: Boolean) {
        addNotifyPending.tryEmit(value)
    }

    /**
     * Runs the block at once, and only if an add or remove has set the flag and not yet cleared
     * it; clearing it afterwards lets at most one block run per flagged operation.
     */
    fun runDeferredAction(block: () -> Unit) {
        if (deferredActionPending.value) {
            block()
            deferredActionPending.tryEmit(false)
        }
    }

    /**
     * Reloads only the sections whose refresh was requested, in the order cart, favorites,
     * compare.
     */
    fun reloadAll() {
        reloadCartIfRequested()
        reloadFavoritesIfRequested()
        reloadCompareIfRequested()
    }

    fun reloadCartIfRequested() {
        if (cartRefreshRequested.value) {
            // A cart refresh also refetches prices for tracked products.
            refreshCart()
            updatePricesForTrackedProducts()
        }
    }

    fun addToCompare(
        product: ShortProduct,
        screenName: ScreenName,
        blockType: BlockType?,
        shouldAddAddedItem: Boolean = true
    ) {
        compareTrigger.launchLoadData {
            deferredActionPending.tryEmit(true)
            val result = compareRepository.addToCompare(listOf(product.article))
            analyticsManager.track(
                AnalyticsAction.AddToCompare(
                    products = product.toAnalyticsProducts(),
                    locationSubscreen = screenName,
                    locationBlock = blockType
                )
            )
            // With shouldAddAddedItem false, no compare-add event is sent.
            if (shouldAddAddedItem) compareAddChannel.send(product.article)
            deferredActionPending.tryEmit(false)
            // Vibrates only after the repository call, analytics and event send have all finished.
            vibrator.vibrate(TPVibrator.Style.Selection)
            result
        }
    }

    fun addToFavorites(
        product: ShortProduct,
        screenName: ScreenName,
        blockType: BlockType?,
        shouldAddAddedItem: Boolean = true
    ) {
        favoriteTrigger.launchLoadData {
            deferredActionPending.tryEmit(true)
            val result = favoritesRepository.addToFavorites(listOf(product.article))
            analyticsManager.track(
                AnalyticsAction.AddToWishList(
                    products = product.toAnalyticsProducts(),
                    locationSubscreen = screenName,
                    locationBlock = blockType
                )
            )
            if (shouldAddAddedItem) {
                favoriteAddChannel.send(product.article)
            }
            deferredActionPending.tryEmit(false)
            vibrator.vibrate(TPVibrator.Style.Selection)
            result
        }
    }

    fun updatePricesForTrackedProducts() {
        priceUpdateTrigger.launchLoadData {
            // Articles are deduplicated: if two fragments track "A" and one tracks "B", a single
            // request asks for {A, B}.
            val trackedProductsArticleSet = trackedProducts.map { it.article }.toSet()
            productRepository.getProductListPrices(trackedProductsArticleSet)
        }
    }

    @Synchronized
    fun trackProducts(fragmentHashCode: Int, articleList: List<String>) {
        // Appends without checking for duplicates; a repeated fragment and article pair is stored
        // twice and collapsed later by the set in updatePricesForTrackedProducts.
        trackedProducts.addAll(articleList.map {
            TrackedProductPriceInfo(
                article = it,
                fragmentHashCode = fragmentHashCode
            )
        })
    }

    fun onLogin(type: LoginInputType) {
        // Refetches prices, cart and subscriptions, then records the login with its input type.
        updatePricesForTrackedProducts()
        refreshCart()
        loadSubscriptions()
        analyticsManager.track(AnalyticsAction.Login(type))
    }

    fun getCartItems() = cartItemsFlow.value


    fun getCartSyncFlow() = cartSyncFlow

    fun getCartItemsFlow() = cartItemsFlow
    fun getCartProgressFlow() = cartProgressFlow

    fun getCartStatus(
        productArticle: String,
        parentIds: Pair<String?, String?>? = null
    ): CartStatusEnum {
        // A null pair gives two nulls, the same as passing null.to(null).
        val (productId, parentProductId) = parentIds?.first to parentIds?.second
        // With no ids, the product counts as in the cart if any item, top-level or child, has its
        // article.
        if (productId == null && parentProductId == null) {
            return if (getCartItems().any { it.productArticle == productArticle })
                CartStatusEnum.IN_CART
            else
                CartStatusEnum.NOT_IN_CART
        }

        // Searches only top-level items (parentCartId null), matching article against productId or
        // productId against parentProductId. Example: with parentIds (null, "42"), the top-level
        // item with productId "42" and cartId "c1" is found; IN_CART then needs a child whose
        // parentCartId is "c1" and whose article matches.
        val parentCartId =
            getCartItems().firstOrNull { it.parentCartId == null && (it.productArticle == productId || it.productId == parentProductId) }?.cartId

        return if(parentCartId != null && getCartItems().any { it.parentCartId == parentCartId && it.productArticle == productArticle })
                CartStatusEnum.IN_CART
            else
                CartStatusEnum.NOT_IN_CART
    }

    fun loadCompare() {
        compareTrigger.launchLoadData {
            compareRepository.getCompareList()
        }
    }

    fun getCompareAddFlow() = compareAddFlow

    fun getCompareItems() = compareItemsFlow.value

    fun getCompareTriggerFlow() = compareTriggerFlow

    fun getCompareItemsFlow() = compareItemsFlow

    fun getCompareIdsFlow() = compareIdsFlow

    fun getCompareRemoveFlow() = compareRemoveFlow

    fun isInCompare(productArticle: String) = getCompareItems().any { productArticle == it.article }

    fun getFavoriteItemsFlow() = favoriteItemsFlow


    private fun refreshCart(onComplete: () -> Unit = {}) {
        // onComplete runs inside the load block after the fetch returns; if the fetch throws, it
        // is skipped.
        cartSyncChannel.launchLoadData {
            cartRepository.getCartItems()
            onComplete()
        }
    }


    private fun findAddedProduct(cartList: List<CartItem>): ShortProduct? {
        // Matches by article only, against the last clicked product; if there is none, the
        // compared article is null.
        val currentAddedItem = cartList.firstOrNull {
            it.productArticle == addedProductState.value?.article
        }
        return when {
            // Notification pending and product found: returns it once and clears the stored
            // product, so a later call does not report it again.
            addNotifyPending.value && currentAddedItem != null -> {
                val productToEmit = addedProductState.value
                addedProductState.tryEmit(null)
                productToEmit
            }

            // Found but notification off: sends a favorites reload in a new coroutine, because
            // send would suspend here, and keeps the stored product.
            !addNotifyPending.value && currentAddedItem != null -> {
                viewModelScope.launch {
                    favoriteReloadChannel.send(Unit)
                }
                null
            }

            else -> {
                null
            }
        }
    }

    private fun addToCart(
        product: ShortProduct,
        isNew: Boolean,
        parentId: String? = null,
        fromCredit: Boolean = false,
        shouldAddAddedItem: Boolean = true
    ): Job? {
        // Refuses a product whose add is already in progress, matching by article or id; with no
        // parentId, any progress entry for the product counts, otherwise only one under the same
        // parent. Returning null tells the caller nothing was launched.
        if (cartProgressFlow.value.any {
                (it.productArticle == product.article ||
                        it.productId == product.id) &&
                        (parentId == null || it.parentCartItemId == parentId)
            }) return null

        return cartSyncChannel.launchLoadData {
            deferredActionPending.tryEmit(true)
            // A cart item whose productId equals parentId turns the add into a related item under
            // that item's cartId; this takes precedence over fromCredit.
            val cartId = getCartItems().firstOrNull { it.productId == parentId }?.cartId
            when {
                cartId != null -> cartRepository.addRelatedItemShort(product.article, cartId, 1)
                fromCredit -> cartRepository.addToCart(product.article,isNew,null, 1, onlyCredit = true)
                else -> cartRepository.addToCartShort(product.article,isNew,null, 1, false)
            }
            // Reads the cart after the add call to decide whether to send the added product.
            findAddedProduct(getCartItems())?.let {
                if (shouldAddAddedItem) cartAddChannel.send(it)
            }
            // Prices for tracked products are refetched after each add.
            updatePricesForTrackedProducts()
            deferredActionPending.tryEmit(false)
            vibrator.vibrate(TPVibrator.Style.Selection)
        }
    }

    private fun reloadCompareIfRequested() {
        if (compareRefreshRequested.value) {
            loadCompare()
        }
    }

    private fun reloadFavoritesIfRequested() {
        if (favoritesRefreshRequested.value) {
            loadFavorites()
        }
    }

}
