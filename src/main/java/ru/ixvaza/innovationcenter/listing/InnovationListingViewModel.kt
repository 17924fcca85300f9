/*
 * Backs the innovation center listing screen: it holds an InnovationListingState, turns user
 * actions into navigation calls, and loads categories and a paged product list for the selected
 * category. Each paged list is built from the repository, with duplicate ids removed, and cached
 * in viewModelScope. It is then re-mapped whenever the favorites, cart or subscription storages
 * emit, so every item carries current flags. Callers are expected to call setArgs first, because
 * it sets the initial category and starts both the category load and the listing load. Coroutine
 * failures go to one shared handler that only prints them.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import favorites.FavoritesStorage
import flows.combineFlows
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import innovationlisting.InnovationListingAction
import innovationlisting.InnovationListingEffect
import innovationlisting.InnovationListingState
import innovationlisting.ListingProductItem
import interactor.GameInteractor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pa0.SubscriptionsStorage
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.innovationcenter.InnovationRepository
import ru.ixvaza.repo.innovationcenter.model.InnovationCategory

/**
 * Screen state starts as a default InnovationListingState and changes only through reduce calls on
 * copies of it; navigation and effects go through the ComposeViewModel base.
 */
public class InnovationListingViewModel(
    private val innovationRepository: InnovationRepository,
    private val cartItemsStorage: CartItemsStorage,
    private val destinations: InnovationListingDestinations,
    private val webViewLinkManager: WebViewLinkManager,
    private val remoteConfigHandler: RemoteConfigHandler,
    private val authorizeRepository: AuthorizeRepository,
    private val favoritesStorage: FavoritesStorage,
    private val subscriptionsStorage: SubscriptionsStorage,
    gameInteractor: GameInteractor
) : ComposeViewModel<InnovationListingState>(
    InnovationListingState()
) {

    /**
     * Shared by every launch in setArgs, onCategoryClick and loadListing, so a failing fetch is
     * printed and leaves the state as it was.
     */
    private val exceptionHandler = ListingExceptionHandler()

    init {
        // Collected for the whole lifetime of viewModelScope; each emitted animation url
        // overwrites gameUrl in the state.
        gameInteractor.getAnimationUrlForScreenFlow(
            GameData.EntryPointScreen.INNOVATION_CENTER
        ).onEach { url ->
            reduce {
                copy(
                    gameUrl = url
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Single entry point for UI events; each action maps to a navigation or to an add-to-cart
     * effect, with no state change.
     */
    public fun handleAction(action: InnovationListingAction) {
        when (action) {
            InnovationListingAction.Back -> navigateUp()
            is InnovationListingAction.CategoryClick -> onCategoryClick(action.category)
            is InnovationListingAction.ProductClick -> onProductClick(action.product)
            InnovationListingAction.FavoritesClick -> openFavorites()
            is InnovationListingAction.ShortProductClick -> onShortProductClick(action.product)
            is InnovationListingAction.AddToCartClick -> onAddToCart(action.product)
            is InnovationListingAction.PriceInfoClick -> openPriceInfo(action.info.price)
            InnovationListingAction.DeepLinkClick -> navigate(destinations.deepLinkRoute())
        }
    }

    public fun openUpdating(isUpdating: Boolean) {
        navigate(destinations.updatingRoute(isUpdating = isUpdating))
    }

    /**
     * The CART_ENABLED remote flag chooses between the in-app cart route and a URL route that
     * opens the cart page from webViewLinkManager.
     */
    public fun openCart() {
        if (remoteConfigHandler.isFlagEnabled(FeatureFlags.CART_ENABLED)) {
            navigate(destinations.resourceRoute())
        } else {
            val url = webViewLinkManager.getCartUrl()
            navigate(destinations.urlRoute(url = url))
        }
    }

    public fun openAuth(isRegistration: Boolean, authId: String, phone: String) {
        navigate(destinations.authRoute(isRegistration, authId, phone))
    }

    public fun openArticle(article: String) {
        navigate(destinations.articleRoute(article))
    }

    public fun setArgs(categoryId: String) {
        // The category fetch runs in its own coroutine; loadListing below is called without
        // waiting for it, so products can appear before the category list.
        viewModelScope.launch(exceptionHandler) {
            val categories = innovationRepository.getInnovationList()
            reduce {
                copy(
                    selectedCategoryId = categoryId,
                    categories = categories
                )
            }
        }

        loadListing(categoryId)
    }

    private fun getProductsPagingFlow(categoryId: String): Flow<PagingData<ListingProductItem>> {
        val flow = innovationRepository.getInnovationPagingSource(
            entityId = categoryId,
            pageSize = 6
        ).map { pagingData ->
            // Keep only the first product with each id
            val currentKeys = mutableSetOf<String>()
            // The set lives inside the map lambda, so each new PagingData emission starts empty;
            // within one emission, ids A, B, A keep only A and B.
            pagingData.filter { innovationProduct ->
                currentKeys.add((innovationProduct as ListingProduct).id)
            }
        }.map { list ->
            list.map { innovationProduct -> ListingProductItem(product = innovationProduct as ListingProduct) }
        }.cachedIn(viewModelScope)

        // cachedIn is applied before the status combine, so a favorites or cart change re-maps the
        // cached pages instead of loading them again.
        return combineWithProductsStatuses(flow)
    }

    private fun combineWithProductsStatuses(
        flow: Flow<PagingData<ListingProductItem>>
    ): Flow<PagingData<ListingProductItem>> = combineFlows(
        flow1 = flow,
        flow2 = combine(favoritesStorage.getFavoritesFlow(), favoritesStorage.getFavoriteStatesFlow()) { favorites, favoriteStates -> favorites to favoriteStates },
        flow3 = combine(cartItemsStorage.cartItemsFlow, cartItemsStorage.inProgressFlow) { currentCartItems, cartInProgress -> currentCartItems to cartInProgress },
        flow4 = subscriptionsStorage.observe()
    ) { pagingData, (favorites, favoriteStates), (currentCartItems, cartInProgress), subscriptions ->
        pagingData.map { item ->
            val isFavorite =
                favorites.any { it.article == item.product.article } || favoriteStates.any { (key, value) -> key == item.product.article && value }

            // Subscription membership is matched by product id, while favorites and cart status
            // are matched by article.
            val isInSubscriptions = subscriptions.any { it.id == item.product.id }

            // Order matters: an article that is both in progress and already in the cart shows
            // LOADING, and IN_CART applies only once no operation on it is pending.
            val cartStatus = when {
                cartInProgress.any { it.productArticle == item.product.article } -> CartStatusEnum.LOADING
                currentCartItems.any { it.productArticle == item.product.article } -> CartStatusEnum.IN_CART
                else -> CartStatusEnum.NOT_IN_CART
            }

            item.copy(
                isFavorite = isFavorite,
                isSubscribed = isInSubscriptions,
                cartStatus = cartStatus
            )
        }
    }

    private fun onCategoryClick(category: InnovationCategory) {
        val categoryId = category.id

        // Selecting the already selected category is ignored, so the listing is not rebuilt and
        // paging state is kept.
        if (stateValue.selectedCategoryId == categoryId) return

        viewModelScope.launch(exceptionHandler) {
            val categories = stateValue.categories
            // An id missing from the loaded categories gives indexOfFirst -1, which is raised to 0
            // so the first tab is selected.
            val index = categories.indexOfFirst { it.id == categoryId }.coerceAtLeast(0)

            reduce {
                copy(
                    selectedCategoryId = categoryId,
                    selectedIndex = index
                )
            }
        }

        loadListing(categoryId)
    }

    private fun onProductClick(product: ListingProduct) {
        openProduct(
            article = product.article,
            type = BlockType.LIST_PRODUCT
        )
    }

    /**
     * Each call builds a new paging flow and replaces productsFlow in the state, so the UI
     * switches to the new category's pages.
     */
    private fun loadListing(categoryId: String) {
        viewModelScope.launch(exceptionHandler) {
            val productsFlow = getProductsPagingFlow(categoryId)

            reduce {
                copy(
                    productsFlow = productsFlow
                )
            }
        }
    }

    private fun onShortProductClick(product: ShortProduct) {
        // Short product clicks are ignored on this screen
    }

    private fun openFavorites() {
        navigate(destinations.favorites())
    }

    private fun openPriceInfo(price: ProductV2Price) {
        navigate(destinations.priceInfo(price))
    }

    private fun openProduct(article: String, type: BlockType) {
        navigate(destinations.product(article, type))
    }

    private fun onAddToCart(product: ListingProduct) {
        // Navigation happens only when the effect was accepted by the effects channel; if trySend
        // fails, the click has no visible result.
        val result = mutableEffects.trySend(InnovationListingEffect.AddToCart(product))
        if (result.isSuccess) {
            // Signed out, the user goes to the listing route (sign-in) with isAuth set. Otherwise
            // the product article screen opens.
            if (authorizeRepository.isAuthorized()) {
                openArticle(product.article)
            } else {
                navigate(destinations.listingRoute(true))
            }
        }
    }

    /**
     * Catches uncaught exceptions from coroutines launched with it and only prints the stack
     * trace, so no error state or effect reaches the UI.
     */
    private class ListingExceptionHandler :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            exception.printStackTrace()
        }
    }

}
