/*
 * Keeps one shared copy of the user's cart, favourites and compare list, and the latest prices for
 * articles that screens register, so several screens can read and change them. Each list is loaded
 * or changed through its repository inside launchLoadData, which stores both a Result2 for
 * observers and the plain data that the sync getters (cartItems, isInFavorites, isInCompare) read.
 * The add and remove methods set actionBlocked before the repository call and clear it after.
 * One-shot signal streams report which article was added or removed. Adding to the cart or
 * refreshing it on request also reloads prices for every tracked article, which the attachPrices
 * methods then merge into product models.
 */
package ru.ixvaza.app.presentation.featuredproducts

import analytics.events.AddToCartEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation3.AppsFlyerManager
import app.extensions.orDefaultList
import navigation.SignalLiveData
import app.core.result.Result2
import ru.ixvaza.app.data.model.cart.CartData
import ru.ixvaza.app.data.model.cart.CartItem
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.compare.CompareItem
import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.withUpdatedPrice
import ru.ixvaza.common.model.product.updatePrices
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.ProductPriceInfo
import ru.ixvaza.app.data.model.productV2.product.TrackedProductPriceInfo
import ru.ixvaza.common.model.product.v2.withUpdatedPrices
import ru.ixvaza.app.domain.repository.CartRepository
import ru.ixvaza.app.domain.repository.CompareRepository
import ru.ixvaza.app.domain.repository.FavoritesRepository
import ru.ixvaza.app.domain.repository.ProductRepository
import ru.ixvaza.app.presentation.base.BaseViewModel

class FeaturedProductsSharedViewModel(
    private val cartRepository: CartRepository,
    private val favoritesRepository: FavoritesRepository,
    private val compareRepository: CompareRepository,
    private val productRepository: ProductRepository,
    private val appsFlyerManager: AppsFlyerManager
) : BaseViewModel() {

    /**
     * The Result2 streams carry the outcome of the last load or change for observers, while
     * _cartData, _favoritesItems and _compareItems hold the plain data that the sync getters read.
     */
    private val _cartResult = MutableLiveData<Result2<CartData>>()
    val cartResultLive: LiveData<Result2<CartData>> = _cartResult
    private val _favoritesResult = MutableLiveData<Result2<List<FavoritesItem>>>()
    val favoritesResultLive: LiveData<Result2<List<FavoritesItem>>> = _favoritesResult
    private val _compareResult = MutableLiveData<Result2<List<CompareItem>>>()
    val compareResultLive: LiveData<Result2<List<CompareItem>>> = _compareResult

    /**
     * Signal streams set by the change methods; the String ones carry the article that was just
     * added or removed.
     */
    private val _addedToCartEvent = SignalLiveData<Unit>()
    val addedToCartEventLive: LiveData<Unit> = _addedToCartEvent
    private val _addedCartProduct = SignalLiveData<ShortProduct>()
    val addedCartProductLive: LiveData<ShortProduct> = _addedCartProduct
    private val _inCartEvent = SignalLiveData<Unit>()
    val inCartEventLive: LiveData<Unit> = _inCartEvent

    private val _addedFavoriteArticle = SignalLiveData<String>()
    val addedFavoriteArticleLive: LiveData<String> = _addedFavoriteArticle
    private val _removedFavoriteArticle = SignalLiveData<String>()
    val removedFavoriteArticleLive: LiveData<String> = _removedFavoriteArticle
    private val _lastAddedCompareArticle = SignalLiveData<String>()
    val lastAddedCompareArticleLive: LiveData<String> = _lastAddedCompareArticle
    private val _removedCompareArticle = SignalLiveData<String>()
    val removedCompareArticleLive: LiveData<String> = _removedCompareArticle

    /**
     * Filled only by updatePricesForTrackedProducts and read by the attachPrices methods.
     */
    private val _priceInfo = MutableLiveData<Result2<List<ProductPriceInfo>>>()
    val priceInfoLive: LiveData<Result2<List<ProductPriceInfo>>> = _priceInfo

    private val _cartData = MutableLiveData<CartData>()
    val cartDataLive: LiveData<CartData> = _cartData
    /**
     * Flattens bundles into one list, so a cart with 2 items and one bundle of 3 gives 5 entries;
     * empty before the first cart load.
     */
    val cartItems: List<CartItem>
        get() = _cartData.value?.let { it.cartItems + it.bundleItems.flatMap { bundle -> bundle.listItems } }
            ?: listOf()
    /**
     * Empty until getFavorites or a favourites change has stored a list.
     */
    val favoriteItemsList: List<FavoritesItem>
        get() = _favoritesItems.value ?: listOf()
    val compareItemsList: List<CompareItem>
        get() = _compareItems.value ?: listOf()

    private val _favoritesItems = MutableLiveData<List<FavoritesItem>>()
    private val _compareItems = MutableLiveData<List<CompareItem>>()
    /**
     * Product from the latest addShortProduct call; addToCart looks it up in the returned cart to
     * decide which signal to send.
     */
    private val _pendingCartProduct = MutableLiveData<ShortProduct>()
    /**
     * One entry per article per registering fragment, so the same article can appear several
     * times.
     */
    private val _trackedProducts = mutableListOf<TrackedProductPriceInfo>()

    /**
     * Set to true by the request methods and checked by the IfRequested methods; this file never
     * sets them back to false.
     */
    private val _cartRefreshList = MutableLiveData(false)
    private val _favoritesRefreshList = MutableLiveData(false)
    private val _compareRefreshList = MutableLiveData(false)
    /**
     * Defaults to true; when false, addToCart reports the pending product through inCartEventLive
     * instead of addedCartProductLive.
     */
    private val pendingAutoAdd = MutableLiveData(true)

    // Set while a cart, favorites or compare change is in progress
    private val actionBlocked = MutableLiveData(false)

    /**
     * Only marks the cart for reload; the reload happens on a later refreshAll or
     * refreshCartIfRequested call.
     */
    fun requestCartRefresh() {
        _cartRefreshList.value = true
    }

    fun requestFavoritesRefresh() {
        _favoritesRefreshList.value = true
    }

    fun requestCompareRefresh() {
        _compareRefreshList.value = true
    }

    fun runIfUnblocked(block: () -> Unit) {
        if (actionBlocked.value == true) {
            block()
            actionBlocked.value = false
        }
    }

    fun setPendingAutoAdd(flag: Boolean) {
        pendingAutoAdd.value = flag
    }

    /**
     * Nothing is added when the article is already in the cart, and that case still reaches the
     * addedToCartEvent at the end. A plain add returns early without sending that event. Credit
     * and deferred-payment adds send it, but addToCart gets sendEvent false, so
     * addedCartProductLive stays silent for them.
     */
    fun addShortProduct(shortProduct: ShortProduct, addType: String, inCredit: Boolean = false, atomId: String? = null, withDeferredPayment: Boolean = false) {
        when (getCartStatus(shortProduct.article)) {
            CartStatusEnum.IN_CART -> {
            }
            CartStatusEnum.NOT_IN_CART -> {
                _pendingCartProduct.value = shortProduct
                // True only for the two add types "add_with_credit" and
                // "add_with_deferred_payment".
                val flag = addType == "add_with_credit" || addType == "add_with_deferred_payment"
                val event = AddToCartEvent(shortProduct, "1", addType)
                appsFlyerManager.logModelEvent(event)
                if (!flag) {
                    addToCart(shortProduct, inCredit, atomId, withDeferredPayment)
                    return
                } else {
                    addToCart(shortProduct, inCredit, atomId, withDeferredPayment, false)
                }
            }
            else -> {
                return
            }
        }
        _addedToCartEvent.value = Unit
    }

    /** A sign-in outside the sign-in screens (the discount coupon's code): the user's cart, favourites and compare list load again. */
    fun onLogin(type: ru.ixvaza.facade.models.common.LoginInputType) {
        refreshCart()
        getFavorites()
        getCompare()
    }

    /**
     * Each list reloads only if its request method was called earlier.
     */
    fun refreshAll() {
        refreshCartIfRequested()
        refreshFavoritesIfRequested()
        refreshCompareIfRequested()
    }

    /**
     * Reloads a list whose stored result has no value from getOrNull, for example before its first
     * load.
     */
    fun refreshIfMissing() {
        if (_cartResult.value?.getOrNull() == null) refreshCart()
        if (_favoritesResult.value?.getOrNull() == null) getFavorites()
        if (_compareResult.value?.getOrNull() == null) getCompare()
    }

    fun refreshCartIfRequested() {
        if (_cartRefreshList.value == true) {
            refreshCart()
            // Prices are reloaded too, because they may depend on the cart.
            updatePricesForTrackedProducts()
        }
    }

    private fun refreshFavoritesIfRequested() {
        if (_favoritesRefreshList.value == true) {
            getFavorites()
        }
    }

    private fun refreshCompareIfRequested() {
        if (_compareRefreshList.value == true) {
            getCompare()
        }
    }

    /**
     * The loaded cart is stored in _cartData as well, so cartItems and getCartStatus see it.
     */
    fun refreshCart() {
        _cartResult.launchLoadData(false) {
            cartRepository.getCartItems().also { _cartData.value = it }
        }
    }

    fun getFavorites() {
        _favoritesResult.launchLoadData(false) {
            favoritesRepository.getFavoritesItems().also { _favoritesItems.value = it }
        }
    }

    fun getCompare() {
        _compareResult.launchLoadData(false) {
            compareRepository.getCompareItems().also { _compareItems.value = it }
        }
    }

    /**
     * Matches the article against plain cart items and items inside bundles; returns NOT_IN_CART
     * while the cart has not been loaded.
     */
    fun getCartStatus(productArticle: String): CartStatusEnum = if (cartItems.any { it.productArticle == productArticle }) {
        CartStatusEnum.IN_CART
    } else {
        CartStatusEnum.NOT_IN_CART
    }

    /**
     * Returns false until the compare list has been loaded.
     */
    fun isInCompare(productArticle: String): Boolean = _compareItems.value?.any { it.article == productArticle } == true

    fun isInFavorites(productArticle: String): Boolean = _favoritesItems.value?.any { it.article == productArticle } == true

    /**
     * With flash set to false, the list is updated without a signal on
     * lastAddedCompareArticleLive.
     */
    fun addToCompare(article: String, flash: Boolean = true) {
        _compareResult.launchLoadData(false) {
            actionBlocked.value = true
            compareRepository.addToCompare(listOf(article)).also {
                _compareItems.value = it
                if (flash) _lastAddedCompareArticle.value = article
                actionBlocked.value = false
            }
        }
    }

    /**
     * The repository returns the new list, which replaces the stored one;
     * removedCompareArticleLive always fires.
     */
    fun removeFromCompare(article: String) {
        _compareResult.launchLoadData(false) {
            actionBlocked.value = true
            compareRepository.removeFromCompare(listOf(article)).also {
                _compareItems.value = it
                _removedCompareArticle.value = article
                actionBlocked.value = false
            }
        }
    }

    /**
     * Same pattern as addToCompare: the repository returns the full new list, and flash only
     * controls the signal.
     */
    fun addToFavorites(article: String, flash: Boolean = true) {
        _favoritesResult.launchLoadData(false) {
            actionBlocked.value = true
            favoritesRepository.addToFavorites(listOf(article)).also {
                _favoritesItems.value = it
                if (flash) _addedFavoriteArticle.value = article
                actionBlocked.value = false
            }
        }
    }

    /**
     * removedFavoriteArticleLive always fires with the removed article.
     */
    fun removeFromFavorites(article: String) {
        _favoritesResult.launchLoadData(false) {
            actionBlocked.value = true
            favoritesRepository.removeFromFavorites(listOf(article)).also {
                _favoritesItems.value = it
                _removedFavoriteArticle.value = article
                actionBlocked.value = false
            }
        }
    }

    /**
     * sendEvent false still clears the pending product but skips the addedCartProductLive signal.
     */
    private fun addToCart(
        shortProduct: ShortProduct,
        inCredit: Boolean,
        atomId: String? = null,
        withDeferredPayment: Boolean = false,
        sendEvent:Boolean = true
    ) {
        _cartResult.launchLoadData(false) {
            actionBlocked.value = true
            cartRepository.addToCart(shortProduct.article, atomId, isCredit = inCredit)
                .also { result ->
                    _cartData.value = result
                    // Bundle items are included so that a product added as part of a bundle still
                    // counts as found.
                    val items = result.cartItems + result.bundleItems.flatMap { it.listItems }
                    // If no product is pending, the article is null and nothing matches, so no
                    // signal is sent.
                    val pending = items.firstOrNull { it.productArticle == _pendingCartProduct.value?.article }
                    // The pending product is now in the cart: either report it as added or signal that it is already there
                    when {
                        pending != null && pendingAutoAdd.value == true -> {
                            if(sendEvent) {
                                _pendingCartProduct.value?.let { _addedCartProduct.value = it }
                            }
                            _pendingCartProduct.value = null
                        }
                        pending != null && pendingAutoAdd.value == false -> {
                            _inCartEvent.value = Unit
                        }
                    }
                    // A cart change can alter prices, so every tracked article is priced again.
                    updatePricesForTrackedProducts()
                    actionBlocked.value = false
                }
        }
    }

    /**
     * For fragment 7 with ["A", "B"], this adds two entries tagged 7; calling it again adds
     * duplicates.
     */
    @Synchronized
    fun trackProducts(fragmentHashCode: Int, articleList: List<String>) {
        _trackedProducts.addAll(articleList.map { TrackedProductPriceInfo(article = it, fragmentHashCode = fragmentHashCode) })
    }

    fun updatePricesForTrackedProducts() {
        _priceInfo.launchLoadData(false) {
            // Duplicates are collapsed, so tracking "B" from two fragments asks for "B" once.
            productRepository.getProductListPrices(_trackedProducts.map { it.article }.toSet())
        }
    }

    /**
     * Drops every entry tagged with this hash; articles that other fragments registered stay
     * tracked.
     */
    @Synchronized
    fun removeTrackedProduct(fragmentHashCode: Int) {
        _trackedProducts.removeIf { it.fragmentHashCode == fragmentHashCode }
    }

    /**
     * Uses the last price result; when there is none, the list comes from orDefaultList.
     */
    fun attachPricesToListingProduct(listingProduct: ListingProduct): ListingProduct {
        val currentPriceInfo = _priceInfo.value?.getOrNull().orDefaultList()

        return listingProduct.updatePrices(currentPriceInfo)
    }

    /**
     * Same lookup as attachPricesToListingProduct, merged into a ProductV2 instead.
     */
    fun attachPricesToProductV2(productV2: ProductV2): ProductV2 {
        val currentPriceInfo = _priceInfo.value?.getOrNull().orDefaultList()

        return productV2.withUpdatedPrices(currentPriceInfo)
    }

    /**
     * Same lookup again, merged into a ShortProduct.
     */
    fun attachPricesToShortProduct(shortProduct: ShortProduct): ShortProduct {
        val currentPriceInfo = _priceInfo.value?.getOrNull().orDefaultList()

        return shortProduct.withUpdatedPrice(currentPriceInfo)
    }
}
