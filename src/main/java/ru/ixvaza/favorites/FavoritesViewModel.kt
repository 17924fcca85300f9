/*
 * Drives the favorites screen. It keeps one state object, updated through reduce and launchReduce,
 * and turns user actions into repository calls, snackbars, vibration and navigation. The init
 * block sets up several long-lived flows. The first checks sign-in and preloads the user's data.
 * The next loads or refreshes favorite categories whenever sign-in or the subscription-only mode
 * changes, marks the selected category, and rebuilds a paged product list that is tagged with
 * cart, compare, favorite and subscription membership. The selected category lives in its own
 * flow, separate from the state, and "-1" there means no filter; many paths reset it to that
 * value.
 */
package ru.ixvaza.favorites

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import favoritescore.FavoritesAnalytics
import favoritescore.FavoritesStrings
import favoritesmodel.FavoritesCategory
import favoritesmodel.FavoritesItem
import favoritesui.FavoritesAction
import favoritesui.FavoritesEffect
import favoritesui.FavoritesState
import flowutils.combineLatest
import interactor.GameInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.config.ResourcesRepository
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.toShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPagerFromFactory
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.repo.subscriptions.SubscriptionsRepository
import ru.ixvaza.vibrator.TPVibrator

/**
 * The initial state reads isAuthorized once, at construction, to fill hasPhoneNumber; nothing in
 * this class updates that field afterwards.
 */
internal class FavoritesViewModel(
    private val favoritesRepository: FavoritesRepository,
    private val destinations: FavoritesDestinations,
    private val cartRepository: CartRepository,
    private val cartStorage: CartItemsStorage,
    private val compareRepository: CompareRepository,
    private val subscriptionRepository: SubscriptionsRepository,
    private val resourcesRepository: ResourcesRepository,
    authorizeRepository: AuthorizeRepository,
    private val favoritesAnalytics: FavoritesAnalytics,
    private val vibrator: TPVibrator,
    gameInteractor: GameInteractor
) : ComposeViewModel<FavoritesState>(
    initialState = FavoritesState(
        hasPhoneNumber = authorizeRepository.isAuthorized()
    )
) {

    /**
     * Shared by the item actions below. Any failure inside those launches ends the coroutine,
     * skips its remaining steps and puts the throwable into the state's error field. The handler
     * lambda itself is not suspending, so it updates state with launchReduce, as the other
     * non-suspending spots here do.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        launchReduce { copy(error = throwable) }
    }

    // "-1" means that no category filter is selected
    private val selectedCategoryId = MutableStateFlow("-1")
    /**
     * Holds the navigation to perform once sign-in succeeds. Only handleSubscribeClick sets it,
     * and AuthSuccess runs it. It is never cleared, so a later AuthSuccess repeats the last stored
     * navigation.
     */
    private var authAction: () -> Unit = {}

    init {
        // Emits a single value: the sign-in status at init time. When signed in, it asks the
        // compare, favorites, subscriptions and cart repositories to load, in that order. If any
        // of those throws, catch records the error and ends the flow before onEach, so
        // isAuthorized is not written by this chain.
        flowOf(authorizeRepository.isAuthorized()).map { hasPhoneNumber ->
            if (hasPhoneNumber) {
                compareRepository.getCompareCategories()
                favoritesRepository.getFavoritesItems()
                subscriptionRepository.getSubscriptions()
                cartRepository.getCartItems()
            }
            hasPhoneNumber
        }
            .catch { throwable -> reduce { copy(error = throwable) } }
            .onEach { isAuthorized -> reduce { copy(isAuthorized = isAuthorized) } }
            .launchIn(viewModelScope)

        // Runs once at start and again whenever isAuthorized or subscriptionOnly changes. The pair
        // only joins the two triggers. The first time, with no categories yet, it builds the full
        // list; after that it only updates counts on the existing list.
        combine(
            mutableState.map { it.isAuthorized }.distinctUntilChanged(),
            mutableState.map { it.subscriptionOnly }.distinctUntilChanged(),
            ::Pair
        )
            .onEach {
                if (mutableState.value.categories.isEmpty()) {
                    loadCategories()
                } else {
                    refreshCategoriesCounts()
                }
            }
            .launchIn(viewModelScope)

        // Copies the selected id onto each category's isSelected holder. This runs both when the
        // list is replaced and when the selection changes, so flags set during loading are
        // corrected if the selection is reset afterwards.
        combine(mutableState.map { it.categories }, selectedCategoryId) { categories, selectedId ->
            categories.forEach { it.isSelected.value = it.id == selectedId }
        }.launchIn(viewModelScope)

        // A change to any of the three inputs builds a new pager, ten items per page, for the
        // current category and mode. The isAuthorized value is unused; it only forces a rebuild
        // after sign-in changes. The sentinel "-1" is passed to the paging source as is.
        combine(
            mutableState.map { it.isAuthorized }.distinctUntilChanged(),
            selectedCategoryId,
            mutableState.map { it.subscriptionOnly }.distinctUntilChanged()
        ) { _, categoryId, subscriptionOnly ->
            val pagingFlow = createPagerFromFactory(
                createConfig(10),
                pagingSourceFactory = { FavoritesPagingSource(favoritesRepository, categoryId, subscriptionOnly) }
            ).flow
            // Each page is decorated against the latest cart, favorites, compare and subscription
            // sets, so toggling one of them re-tags the items without reloading pages. Only the
            // cart ids are read from the pair; inProgressFlow just causes a re-emission. For
            // example, a product whose id is in compareIds but not in the cart gets inCompare =
            // true and NOT_IN_CART. The state stores the resulting flow, not a list, and replaces
            // it each time the inputs change.
            combineLatest(
                DistinctByIdFlow(pagingFlow.map { page -> page.map { it as ListingProduct } }).cachedIn(viewModelScope),
                combine(cartStorage.cartItemsFlow.map { items -> items.map { it.productId } }, cartStorage.inProgressFlow, ::Pair),
                favoritesRepository.favoriteIdsFlow,
                compareRepository.compareState,
                subscriptionRepository.observeSubscriptions().map { list -> list.map { it.id } }
            ) { pagingData, cart, favoriteIds, compareIds, subscriptionIds ->
                pagingData.map { product ->
                    FavoritesItem(
                        product = product,
                        cartStatus = if (product.id in cart.first) CartStatusEnum.IN_CART else CartStatusEnum.NOT_IN_CART,
                        inCompare = product.id in compareIds,
                        inFavorites = product.id in favoriteIds,
                        subscribed = product.id in subscriptionIds
                    )
                }
            }
        }
            .onEach { products -> reduce { copy(products = products) } }
            .launchIn(viewModelScope)

        // Stores the animation entry for the PERSONAL_ACCOUNT game entry point whenever the
        // interactor emits a new one.
        gameInteractor.getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { entryName -> reduce { copy(entryName = entryName) } }
            .launchIn(viewModelScope)
    }

    /**
     * The steps run in order: repository call, analytics, a snackbar whose button opens the
     * compare screen, then a haptic tick. If the repository call fails, none of the later steps
     * run.
     */
    private fun addToCompare(favoritesItem: FavoritesItem) {
        viewModelScope.launch(exceptionHandler) {
            compareRepository.addToCompare(listOf(favoritesItem.product.id))
            favoritesAnalytics.onCompareAdded(favoritesItem.product)
            mutableEffects.send(
                FavoritesEffect.Snackbar(
                    resourcesRepository.getString(FavoritesStrings.ADDED_TO_COMPARE),
                    resourcesRepository.getString(FavoritesStrings.GO_TO_COMPARE)
                ) { navigate(destinations.compare()) }
            )
            vibrator.vibrate(TPVibrator.Style.Selection)
        }
    }

    /**
     * Unlike compare, adding a favorite shows no snackbar and gives no vibration. The new status
     * reaches the list through favoriteIdsFlow.
     */
    private fun addToFavorites(favoritesItem: FavoritesItem) {
        viewModelScope.launch(exceptionHandler) {
            favoritesRepository.addToFavorites(listOf(favoritesItem.product.id))
            favoritesAnalytics.onFavoriteAdded(favoritesItem.product)
        }
    }

    /**
     * Chooses which pay-later tab to open from the product's best credit offer. Any credit type
     * not listed here falls back to the credit tab.
     */
    private val ListingProduct.payLaterStartInfo: PayLaterStartInfo
        get() {
            val startType = when (bestCredit.type) {
                ProductV2CreditType.CREDIT -> PayLaterStartInfo.PayLaterStartType.OPEN_CREDIT_TAB
                ProductV2CreditType.DEFERRED_PAYMENT -> PayLaterStartInfo.PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB
                ProductV2CreditType.PAYMENT_BY_PIECES -> PayLaterStartInfo.PayLaterStartType.OPEN_PAYMENT_BY_PIECES_TAB
                else -> PayLaterStartInfo.PayLaterStartType.OPEN_CREDIT_TAB
            }
            return PayLaterStartInfo(
                type = startType,
            )
        }

    /**
     * Guards against repeated cart taps while an add-to-cart request is running. While it is set,
     * every cart tap is ignored, including taps on items already in the cart.
     */
    private var cartActionInProgress = false

    /**
     * Items already in the cart open the cart screen. Items not in the cart are added by article,
     * then a haptic tick plays and the upsale screen opens. Any other status does nothing.
     */
    private fun handleCartClick(item: FavoritesItem) {
        if (cartActionInProgress) return
        when (item.cartStatus) {
            CartStatusEnum.IN_CART -> navigate(destinations.cartDestination())

            CartStatusEnum.NOT_IN_CART -> {
                cartActionInProgress = true
                viewModelScope.launch(exceptionHandler) {
                    try {
                        cartRepository.addToCartShort(
                            productArticle = item.product.article
                        )
                        vibrator.vibrate(TPVibrator.Style.Selection)
                        navigate(destinations.upsale(item.product.toShortProduct()))
                    } finally {
                        // Cleared in finally so that a failed or cancelled request does not leave
                        // cart taps blocked for good.
                        cartActionInProgress = false
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Tapping the active category clears the filter; tapping another one selects it. For example,
     * with "5" selected, tapping 5 gives "-1" and tapping 7 gives "7". The compareAndSet loop
     * recomputes from the latest value if the flow changed between the read and the write.
     */
    private fun handleCategorySelect(action: FavoritesAction.CategorySelect) {
        val lastSelectedId = selectedCategoryId.value
        var data: String
        do {
            val currentId = selectedCategoryId.value
            data = if (action.category.id == currentId) {
                "-1"
            } else {
                action.category.id
            }
        } while (!selectedCategoryId.compareAndSet(currentId, data))
        // Counts are refreshed only when the selection actually changed and subscription-only mode
        // is off. The paging flow reacts to the new id by itself.
        if (mutableState.value.subscriptionOnly.not() && lastSelectedId != data) {
            refreshCategoriesCounts()
        }
    }

    private fun handleCompareClick(item: FavoritesItem) {
        if (item.inCompare) {
            removeFromCompare(item)
        } else {
            addToCompare(item)
        }
    }

    private fun handleFavoriteClick(item: FavoritesItem) {
        if (item.inFavorites) {
            removeFromFavorites(item)
        } else {
            addToFavorites(item)
        }
    }

    /**
     * A signed-out user is sent to sign-in first, and the subscription screen for this product is
     * stored to open on AuthSuccess.
     */
    private fun handleSubscribeClick(item: FavoritesItem) {
        if (mutableState.value.isAuthorized) {
            navigate(destinations.subscriptionDestination(item.product.id))
        } else {
            authAction = { navigate(destinations.subscriptionDestination(item.product.id)) }
            navigate(destinations.authDestination())
        }
    }

    /**
     * Tracks only the latest count refresh, so a new refresh cancels the one in flight.
     * loadCategories does not use it.
     */
    private var refreshJob: Job? = null

    /**
     * The default arguments are read when the method is called, so Retry uses the current
     * selection and mode. On failure, errorHandler only stops the loading indicator: the
     * categories stay as they were and no error is recorded.
     */
    private fun loadCategories(
        categoryId: String = selectedCategoryId.value,
        subscriptionOnly: Boolean = mutableState.value.subscriptionOnly
    ) {
        val errorHandler = CoroutineExceptionHandler { _, _ -> launchReduce { copy(isLoading = false) } }
        val clearId = categoryId
        viewModelScope.launch(errorHandler) {
            reduce { copy(isLoading = true) }
            // The sentinel is sent as null, meaning no category. The leaf flag follows
            // subscription-only mode.
            val newCategories = favoritesRepository.getFavoriteCategories(
                categoryId = clearId.takeIf { it != "-1" },
                leaf = subscriptionOnly
            ).map {
                FavoritesCategory(
                    id = it.id,
                    title = it.name,
                    count = it.itemsCount
                ).apply {
                    isSelected.value = it.id == clearId
                }
            }
            // When the result is not empty, the all-items entry is put first with the summed
            // count. For example, counts 3 and 4 give an entry with count 7, which is marked
            // selected when its id equals the requested one. An empty result stays empty and gets
            // no all-items entry.
            val data = if (newCategories.isNotEmpty()) {
                newCategories.sumOf(FavoritesCategory::count)
                    .let { FavoritesCategory.all(count = it) }
                    .apply {
                        isSelected.value = categoryId == id
                    }
                    .let { listOf(it) + newCategories }
            } else {
                newCategories
            }
            reduce { copy(isLoading = false, categories = data) }
            // If the requested category is not in the new list, the filter is reset. That change
            // rebuilds the pager and re-syncs the selection flags.
            if (data.any { it.id == categoryId }.not()) {
                selectedCategoryId.update { "-1" }
            }
        }
    }

    /**
     * Re-queries the counts for the current filter and patches the existing list instead of
     * rebuilding it. Entries missing from the response get 0, and the "-1" entry gets the total.
     * Outside subscription-only mode, zero-count entries are dropped. For example, [-1, a:2, b:5]
     * with a response of a:3 becomes [-1:3, a:3].
     */
    private fun refreshCategoriesCounts() {
        refreshJob?.cancel()
        // On failure the filter is reset to "-1" instead of reporting an error, and the loading
        // indicator is stopped.
        val errorHandler = CoroutineExceptionHandler { _, _ ->
            launchReduce { copy(isLoading = false) }
            selectedCategoryId.update { "-1" }
        }
        refreshJob = viewModelScope.launch(errorHandler) {
            // Read once so the leaf flag and the filtering further down use the same mode even if
            // the toggle changes during the request.
            val subscriptionOnly = mutableState.value.subscriptionOnly
            reduce { copy(isLoading = true) }
            val currentCategoryId = selectedCategoryId.value
            val categories = favoritesRepository.getFavoriteCategories(
                categoryId = currentCategoryId.takeIf { it != "-1" },
                leaf = subscriptionOnly
            )
            // With no favorites left in normal mode, the list is emptied and the filter cleared.
            // The next trigger will then call loadCategories, because the list is empty.
            if (categories.isEmpty() && subscriptionOnly.not()) {
                reduce { copy(isLoading = false, categories = emptyList()) }
                selectedCategoryId.update { "-1" }
                return@launch
            }
            val newCategories = mutableState.value.categories.map { category ->
                if (category.id != "-1") {
                    category.copy(count = categories.firstOrNull { it.id == category.id }?.itemsCount ?: 0)
                } else {
                    category.copy(count = categories.sumOf { it.itemsCount })
                }
            }.run {
                if (subscriptionOnly) {
                    this
                } else {
                    filter { it.count > 0 }
                }
            }
            reduce { copy(isLoading = false, categories = newCategories) }
            // If the selected category was filtered out or never returned, the filter falls back
            // to "-1".
            if (newCategories.none { it.id == currentCategoryId }) {
                selectedCategoryId.update { "-1" }
            }
        }
    }

    /**
     * The snackbar's undo button calls addToCompare, which shows its own snackbar in turn.
     */
    private fun removeFromCompare(favoritesItem: FavoritesItem) {
        viewModelScope.launch(exceptionHandler) {
            compareRepository.removeFromCompare(listOf(favoritesItem.product.id))
            favoritesAnalytics.onCompareRemoved(favoritesItem.product)
            mutableEffects.send(
                FavoritesEffect.Snackbar(
                    resourcesRepository.getString(FavoritesStrings.REMOVED_FROM_COMPARE),
                    resourcesRepository.getString(FavoritesStrings.UNDO)
                ) { addToCompare(favoritesItem) }
            )
            vibrator.vibrate(TPVibrator.Style.Selection)
        }
    }

    private fun removeFromFavorites(favoritesItem: FavoritesItem) {
        viewModelScope.launch(exceptionHandler) {
            favoritesRepository.removeFromFavorites(listOf(favoritesItem.product.id))
            favoritesAnalytics.onFavoriteRemoved(favoritesItem.product)
        }
    }

    private fun togglePreviewSize() {
        launchReduce { copy(previewLarge = previewLarge.not()) }
    }

    /**
     * Changing this flag drives the init flows: categories are reloaded or re-counted and a new
     * pager is built.
     */
    private fun toggleSubscriptionOnly(enabled: Boolean) {
        launchReduce { copy(subscriptionOnly = enabled) }
    }

    /**
     * The single entry point for UI events. Most actions only navigate, and actions not matched
     * here are ignored.
     */
    fun onAction(action: FavoritesAction) {
        when (action) {
            FavoritesAction.Back -> navigateUp()
            FavoritesAction.Search -> navigate(destinations.searchDestination())
            FavoritesAction.OpenCompare -> navigate(destinations.compare())
            is FavoritesAction.CategorySelect -> handleCategorySelect(action)
            FavoritesAction.Refresh -> refreshCategoriesCounts()
            FavoritesAction.TogglePreview -> togglePreviewSize()
            is FavoritesAction.PayLaterClick -> navigate(
                destinations.payLater(
                    action.item.product.toShortProduct(),
                    action.item.product.payLaterStartInfo
                )
            )
            is FavoritesAction.ProductClick -> navigate(
                destinations.productDestination(action.item.product.article)
            )
            is FavoritesAction.CartClick -> handleCartClick(action.item)
            is FavoritesAction.CompareClick -> handleCompareClick(action.item)
            is FavoritesAction.FavoriteClick -> handleFavoriteClick(action.item)
            is FavoritesAction.SubscribeClick -> handleSubscribeClick(action.item)
            is FavoritesAction.QuickBuyClick -> navigate(
                destinations.quickBuyDestination(action.item.product.toShortProduct(), action.source)
            )
            is FavoritesAction.ProductInfoClick -> navigate(
                destinations.priceDetails(action.item.product.price)
            )
            is FavoritesAction.SubscriptionToggle -> toggleSubscriptionOnly(action.value)
            // Retries loading the category list with the current selection and mode.
            FavoritesAction.Retry -> loadCategories()
            is FavoritesAction.LinkClick -> navigate(destinations.linkDestination(action.url, action.title))
            // Runs the navigation stored before sign-in, or the empty default if none was stored.
            FavoritesAction.AuthSuccess -> authAction.invoke()
            is FavoritesAction.BannerClick -> navigate(destinations.bannerDestination(action.banner))
            FavoritesAction.GameClick -> navigate(destinations.gameDestination())
            // favorites: the empty list's sign-in and shop buttons, and the sign-in sheet's phone, which its SMS sheet takes.
            FavoritesAction.Login -> navigate(destinations.authDestination())
            FavoritesAction.Shop -> navigate(destinations.internalDestination())
            is FavoritesAction.RegistrationSuccess -> navigate(destinations.authDestination(action.authId, action.phone))
            else -> Unit
        }
    }

}
