/*
 * Drives a product comparison screen for one category. Setting the category id starts a pipeline
 * that reloads the compared products each time the repository's compare state changes. Each loaded
 * list goes through productsOutput and is enriched with cart status and subscription flags before
 * being reduced into state, together with the left and right picks and the options each side may
 * choose from. User actions arrive through handleAction and either navigate, change compare or
 * cart membership, or move the picks. Load failures become a state error, while action failures
 * become one-off error message effects.
 */
package ru.ixvaza.compare.products

import analytics.CompareProductsAnalytics
import androidx.core.text.HtmlCompat
import androidx.lifecycle.viewModelScope
import contract.CompareAction
import contract.CompareEffect
import contract.CompareState
import errors.ErrorMapper
import interactor.GameInteractor
import items.CompareItem
import items.CompareSection
import items.CompareValue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.config.ResourcesRepository
import ru.ixvaza.common.GlobalSnackbarController
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.toShortProduct
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.compose.components.price.BlockPriceCartStatus
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.compare.CompareRepository
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.repo.subscriptions.SubscriptionsRepository
import ru.ixvaza.app.R as SharedR

class CompareProductsViewModel(
    private val destinations: CompareProductsDestinations,
    private val cartRepository: CartRepository,
    cartItemsStorage: CartItemsStorage,
    private val compareRepository: CompareRepository,
    private val compareProductsAnalytics: CompareProductsAnalytics,
    private val authorizeRepository: AuthorizeRepository,
    private val favoritesRepository: FavoritesRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val globalSnackbarController: GlobalSnackbarController,
    private val resourcesRepository: ResourcesRepository,
    private val gameInteractor: GameInteractor,
) : ComposeViewModel<CompareState>(CompareState()) {

    /**
     * Stays null until init is called; filterNotNull holds back the loading pipeline until then.
     */
    private val categoryIdState = MutableStateFlow<String?>(null)
    /**
     * Has no replay, so a list emitted by loadCompare reaches only the collector that is already
     * running from the init block.
     */
    private val productsOutput = MutableSharedFlow<List<CompareItem>>()
    /**
     * Blocks a second add-to-cart while one request is running; handlerCartClick sets it and its
     * finally block clears it.
     */
    private var cartActionInProgress = false
    /**
     * Stored by handleSubscribeClick and run when AuthConfirmed arrives; it is a no-op until then.
     */
    private var authAction: () -> Unit = {}

    init {
        // Emits the category id whenever the compare state or the category changes, and each
        // emission calls loadCompare. combine waits until every source has emitted once. Because
        // catch sits at the end, an error stops the pipeline, and later compare changes no longer
        // reload.
        combine(
            combine(
                flowOf(authorizeRepository.isAuthorized()),
                flowOf(authorizeRepository.isAuthorized()),
            ) { isSignedIn, hasPhoneNumber ->
                if (!isSignedIn && hasPhoneNumber) {
                    compareRepository.refreshCompareState()
                    favoritesRepository.getFavoritesItems()
                    subscriptionsRepository.getSubscriptions()
                    cartRepository.getCartItems()
                }
                hasPhoneNumber
            },
            compareRepository.compareState
                .combine(categoryIdState.filterNotNull()) { _, category ->
                    category
                },
        ) { _, category -> category }
            .catch { error -> reduce { copy(error = ErrorMapper.map(error)) } }
            .onEach(::loadCompare)
            .launchIn(viewModelScope)

        // Any change in cart items, in-progress items or subscriptions remaps the last product
        // list. The filter drops empty lists, so an empty load never clears the items already in
        // state.
        combine(
            productsOutput
                .filter(List<CompareItem>::isNotEmpty)
                .distinctUntilChanged(),
            cartItemsStorage.cartItemsFlow,
            cartItemsStorage.inProgressFlow,
            subscriptionsRepository.observeSubscriptions(),
        ) { output, cartItems, inProgressItems, subscriptions ->
            output.map { item ->
                val productArticle = item.product.article
                // Being in the cart wins over being in progress: an article found in both lists
                // gets IN_CART.
                val status = when {
                    cartItems.any { it.productArticle == productArticle } -> BlockPriceCartStatus.IN_CART
                    inProgressItems.any { it.productArticle == productArticle } -> BlockPriceCartStatus.LOADING
                    else -> BlockPriceCartStatus.NOT_IN_CART
                }
                // A product counts as subscribed when any subscription has the same article.
                item.copy(status = status, isSubscribed = subscriptions.any { it.article == productArticle })
            }
        }
            .distinctUntilChanged()
            .onEach { output ->
                reduce {
                    val state = this
                    // A list of the same products keeps the user's left and right choice (by article);
                    // any other list starts again with its first two items.
                    val sameProducts = state.items.map { it.product.article } == output.map { it.product.article }
                    // Example: state items are [A,B,C] with left C and right A. If output is again
                    // [A,B,C], left stays C and right stays A. If output is [A,B], left becomes A
                    // and right becomes B.
                    val left = output.firstOrNull { sameProducts && it.product.article == state.left?.product?.article } ?: output.getOrNull(0)
                    val right = output.firstOrNull { sameProducts && it.product.article == state.right?.product?.article } ?: output.getOrNull(1)
                    // Each side's options leave out the other side's pick, so the same product
                    // cannot appear on both sides. With one item, left gets that item and right
                    // gets nothing.
                    val leftOptions = when {
                        output.size <= 1 -> output
                        right != null -> output.minus(right)
                        else -> output
                    }
                    val rightOptions = when {
                        output.size <= 1 -> emptyList()
                        left != null -> output.minus(left)
                        else -> output
                    }
                    // Comparing needs at least two items and also the canCompare flag already in
                    // state.
                    val isCompareEnabled = output.size > 1 && state.canCompare
                    state.copy(
                        items = output,
                        left = left,
                        right = right,
                        leftOptions = leftOptions,
                        rightOptions = rightOptions,
                        isCompareEnabled = isCompareEnabled,
                        isEmpty = false,
                        error = null,
                    )
                }
            }.launchIn(viewModelScope)

        // Keeps accountUrl in state up to date with the animation URL for the personal account
        // entry point.
        gameInteractor
            .getAnimationUrlForScreenFlow(GameData.EntryPointScreen.PERSONAL_ACCOUNT)
            .onEach { url -> reduce { copy(accountUrl = url) } }
            .launchIn(viewModelScope)
    }

    /**
     * Call this before anything loads. Because StateFlow ignores a value equal to its current one,
     * calling it again with the same id does not reload.
     */
    fun init(
        categoryId: String,
        categoryName: String,
    ) {
        categoryIdState.update { categoryId }
        launchReduce {
            copy(
                categoryName = categoryName,
            )
        }
    }

    /**
     * Runs on viewModelScope with DefaultExceptionHandler, so a repository failure ends up as an
     * error in state.
     */
    private fun loadCompare(
        categoryId: String,
    ) {
        viewModelScope.launch(DefaultExceptionHandler(viewModel = this)) {
            // isEmpty is true only while state has no items yet, so a reload over a shown list
            // keeps isEmpty false.
            reduce { copy(isEmpty = items.isEmpty(), error = null) }
            // Turns each product's spec groups into sections, with each value's HTML reduced to
            // plain text. A null values list stays null.
            val alternateItems = compareRepository
                .getCompareProducts(categoryId = categoryId)
                .map { item ->
                    val sections = item.specs.map { section ->
                        CompareSection(
                            title = section.name,
                            values = section.values?.map { value ->
                                CompareValue(name = value.name.orEmpty(), value = fromHtml(value.value.orEmpty()))
                            },
                        )
                    }
                    // These status and subscription values are placeholders; the second init
                    // pipeline replaces them.
                    CompareItem(
                        product = item.product,
                        sections = sections,
                        status = BlockPriceCartStatus.NOT_IN_CART,
                        isSubscribed = false,
                    )
                }
            // An empty result navigates back but is still emitted. The filter then drops it, so
            // state keeps its previous items.
            if (alternateItems.isEmpty()) {
                navigate(destinations.backDestination)
            }
            productsOutput.emit(alternateItems)
        }
    }

    /**
     * Compact mode separates blocks with single line breaks, and toString drops any styling spans.
     */
    private fun fromHtml(text: String): String =
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

    fun handleAction(action: CompareAction) {
        println(action)
        when (action) {
            is CompareAction.SetCompareEnabled -> launchReduce { copy(isCompareEnabled = action.value) }
            is CompareAction.AddToCart -> handlerCartClick(action.item)
            is CompareAction.AddProduct -> addToCompare(action.product)
            is CompareAction.AuthConfirmed -> authAction()
            is CompareAction.OpenAuth -> navigate(destinations.getCompareAuthDestination(action.value))
            is CompareAction.OpenPriceInfo -> navigate(destinations.getPriceInfoDestination(action.product.price))
            is CompareAction.OpenProduct -> navigate(destinations.getProductDestination(action.product.article))
            is CompareAction.OpenRegistration -> navigate(
                destinations.getRegistrationDestination(
                    phoneNumber = action.phone,
                    password = action.code,
                ),
            )
            is CompareAction.OpenSection -> navigate(
                destinations.getSectionDestination(
                    categoryId = categoryIdState.value.orEmpty(),
                    name = stateValue.categoryName,
                ),
            )
            is CompareAction.RemoveProduct -> deleteProduct(action.product)
            is CompareAction.Subscribe -> handleSubscribeClick(action.item)
            is CompareAction.SelectLeft -> launchReduce {
                // Picking the product already on the left returns the state unchanged. Otherwise
                // the right options are rebuilt without the new left pick.
                val state = this
                if (state.left?.product?.article == action.item.product.article) state
                else state.copy(
                    left = action.item,
                    rightOptions = state.items.minus(action.item),
                )
            }
            is CompareAction.SelectRight -> launchReduce {
                // Mirrors SelectLeft: the left options are rebuilt without the new right pick.
                val state = this
                if (state.right?.product?.article == action.item.product.article) state
                else state.copy(
                    right = action.item,
                    leftOptions = state.items.minus(action.item),
                )
            }
            CompareAction.Back -> navigateUp()
            CompareAction.OpenInternal -> navigate(destinations.getInternalDestination())
            CompareAction.Refresh -> loadCompare(categoryId = categoryIdState.value.orEmpty())
        }
    }

    /**
     * GlobalScope is not cancelled with viewModelScope, so the snackbar's undo can still re-add
     * the product after the view model is cleared. Failures become an ErrorMessage effect.
     */
    private fun addToCompare(product: ListingProduct) {
        GlobalScope.launch(MessageExceptionHandler(viewModel = this)) {
            compareRepository.addToCompare(productIds = listOf(product.id))
            compareProductsAnalytics.trackCompareChange(product = product)
        }
    }

    /**
     * Removing a product changes the repository's compare state, which reloads the list through
     * the first init pipeline. The snackbar's action re-adds the same product.
     */
    private fun deleteProduct(product: ListingProduct) {
        viewModelScope.launch(MessageExceptionHandler(viewModel = this)) {
            compareRepository.removeFromCompare(productIds = listOf(product.id))
            compareProductsAnalytics.trackCompareChange(product = product)
            val data = GlobalSnackbarController.SnackbarData(
                type = GlobalSnackbarController.Type.SUCCESS,
                message = resourcesRepository.getString(SharedR.string.compare_removed),
                action = resourcesRepository.getString(SharedR.string.favorites_cancel),
                actionClick = {
                    addToCompare(product)
                },
            )
            globalSnackbarController.show(data = data)
        }
    }

    private fun handlerCartClick(item: CompareItem) {
        // Clicks are ignored while an add request is in flight.
        if (cartActionInProgress) return
        when (item.status) {
            BlockPriceCartStatus.NOT_IN_CART -> {
                cartActionInProgress = true
                viewModelScope.launch(MessageExceptionHandler(this)) {
                    // The finally block clears the flag even when the add fails or is cancelled.
                    // The exception then reaches MessageExceptionHandler.
                    try {
                        cartRepository.addToCartShort(productArticle = item.product.article)
                        compareProductsAnalytics.trackCartAdd(product = item.product)
                        navigate(destinations.getShortProductDestination(product = item.product.toShortProduct()))
                    } finally {
                        cartActionInProgress = false
                    }
                }
            }
            BlockPriceCartStatus.IN_CART -> {
                // A product already in the cart opens the compare home destination and adds
                // nothing.
                navigate(destinations.getCompareHomeDestination())
            }
            // Clicks while the product is loading do nothing.
            BlockPriceCartStatus.LOADING -> {}
        }
    }

    private fun handleSubscribeClick(item: CompareItem) {
        // A signed-out user is sent to search with the bottom sheet open. The product details
        // navigation is kept in authAction until AuthConfirmed arrives.
        if (!authorizeRepository.isAuthorized()) {
            authAction = {
                navigate(destinations.getProductDetailsDestination(article = item.product.article))
            }
            navigate(destinations.getCompareSearchDestination(showBottomSheet = true))
            return
        }
        navigate(destinations.getProductDetailsDestination(article = item.product.article))
    }

    /**
     * Registered under the CoroutineExceptionHandler key, so launch hands uncaught failures to it.
     * It stores the mapped error and clears isEmpty, so the error replaces the empty view.
     */
    private class DefaultExceptionHandler(
        private val viewModel: CompareProductsViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            with(viewModel) { launchReduce { copy(isEmpty = false, error = ErrorMapper.map(exception)) } }
        }
    }

    /**
     * handleException cannot suspend, so the error message effect is sent from a new coroutine on
     * viewModelScope.
     */
    private class MessageExceptionHandler(
        private val viewModel: CompareProductsViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.viewModelScope.launch {
                viewModel.mutableEffects.send(CompareEffect.ErrorMessage(message = ErrorMapper.map(exception).message))
            }
        }
    }
}
