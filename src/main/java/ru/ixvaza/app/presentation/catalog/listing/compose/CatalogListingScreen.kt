/*
 * Renders the catalog listing screen and connects it to two view models. The public entry point
 * turns each user gesture into a `CatalogListingAction` or a `FeaturedProductsSharedViewModel`
 * call, then hands plain state and callbacks to a private screen. That private screen collects the
 * paged products and picks one of four views: error, loading, empty or content. The content view
 * shows a collapsing header (banner, search total, categories) and a sort/filter bar with
 * fast-filter chips above the product list. One snackbar state is created at the entry point and
 * shared, so offline messages and compare/favorite confirmations all appear in the same host.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import errors.AppError
import errors.NoInternetError
import errors.toAppError
import extensions.orDefault
import kotlinx.coroutines.launch
import listing.CatalogListingAction
import listing.CatalogListingState
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.catalog.common.compose.CatalogBanner
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingViewModel
import ru.ixvaza.app.presentation.catalog.listing.compose.blocks.CatalogCategories
import ru.ixvaza.app.presentation.catalog.listing.compose.blocks.CatalogHeader
import ru.ixvaza.app.presentation.catalog.listing.compose.blocks.CatalogSearchTotal
import ru.ixvaza.app.presentation.catalog.listing.compose.blocks.CatalogToolbar
import ru.ixvaza.common.model.catalog.filter.CatalogImageFilter
import ru.ixvaza.common.model.catalog.filter.CatalogImageFilterOption
import ru.ixvaza.common.model.catalog.listing.FastFilter
import ru.ixvaza.common.model.main.BannerItem
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.toShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.compose.base.bottomNavBarOffset
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.gameButtonPadding
import ru.ixvaza.compose.components.chip.TPChips
import ru.ixvaza.compose.components.layout.CollapsingLayout
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.overscroll.TPListingOverscrollHandler
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarData
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TopbarHeight
import ru.ixvaza.compose.components.utils.rememberImageRequest
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel
import ru.ixvaza.compose.theme.TPTheme

/**
 * Stateful entry point that builds every callback for the private overload. Compare and favorite
 * taps toggle: they check current membership by product id, then add or remove the short product.
 * Both directions carry the same screen name and block type.
 */
@Composable
fun CatalogListingScreen(
    viewModel: CatalogListingViewModel,
    name: ScreenName = ScreenName.CATALOG,
    blockType: BlockType,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel
) {
    // Remembered so the same host state survives recomposition. The observers and `TPSnackbarHost`
    // must share this one instance, or their messages would go to a host that is never drawn.
    val snackbarState = remember { TPSnackbarHostState() }
    // Each observer starts a `LaunchedEffect(Unit)`. Its collectors start once when the screen
    // enters composition and are cancelled when it leaves; recomposition does not restart them.
    observeCompareEvents(viewModel = viewModel, featuredProductsSharedViewModel = featuredProductsSharedViewModel, snackbarState = snackbarState, name = name, blockType = blockType)
    observeFavoriteEvents(viewModel = viewModel, featuredProductsSharedViewModel = featuredProductsSharedViewModel, snackbarState = snackbarState, name = name, blockType = blockType)
    observeCartEvents(viewModel = viewModel, featuredProductsSharedViewModel = featuredProductsSharedViewModel)

    // Lifecycle-aware collection pauses while the screen's lifecycle is below started, so state
    // changes in the background do not recompose.
    val state by viewModel.state
        .collectAsStateWithLifecycle()

    CatalogListingScreen(
        state = state,
        snackbarState = snackbarState,
        onRetry = viewModel::load,
        onBackClick = { viewModel.onAction(CatalogListingAction.Back) },
        onSearchClick = { viewModel.onAction(CatalogListingAction.Search) },
        onCartClick = { viewModel.onAction(CatalogListingAction.Cart) },
        onBannerClick = { viewModel.onAction(CatalogListingAction.Banner(it)) },
        onFilterChanged = { filter, option ->
            viewModel.onAction(CatalogListingAction.Filter(filter, option))
        },
        onFilterReset = { viewModel.onAction(CatalogListingAction.ResetFilter) },
        onSortClick = { viewModel.onAction(CatalogListingAction.Sort) },
        onViewModeClick = { viewModel.onAction(CatalogListingAction.ViewMode) },
        onFiltersClick = { viewModel.onAction(CatalogListingAction.OpenFilters) },
        onFastFilterClick = { viewModel.onAction(CatalogListingAction.FastFilter(it)) },
        onProductClick = { viewModel.onAction(CatalogListingAction.Product(it)) },
        onProductPositionClick = { product, position ->
            viewModel.onAction(CatalogListingAction.Product(product, position))
        },
        onCompareClick = {
            if (!featuredProductsSharedViewModel.isInCompare(it.id)) {
                // `name` and `blockType` are the parameters of this composable, so every compare
                // event from the listing is attributed to the same screen and block.
                featuredProductsSharedViewModel.addToCompare(it.toShortProduct(), name, blockType)
            } else {
                featuredProductsSharedViewModel.removeFromCompare(it.toShortProduct(), name, blockType)
            }
        },
        onFavoriteClick = {
            if (!featuredProductsSharedViewModel.isInFavorites(it.id)) {
                // Mirrors the compare toggle, checking favorite membership by the listing
                // product's id.
                featuredProductsSharedViewModel.addToFavorites(it.toShortProduct(), name, blockType)
            } else {
                featuredProductsSharedViewModel.removeFromFavorites(it.toShortProduct(), name, blockType)
            }
        },
        onAddToCartClick = {
            featuredProductsSharedViewModel.addToCart(it.toShortProduct(), AddToCartMethod.PLUS, name, blockType, it.details.cartQuantity != 0)
        },
        onProductDetailsClick = { viewModel.onAction(CatalogListingAction.Details(it)) },
        onLabelClick = { product, label ->
            viewModel.onAction(CatalogListingAction.Label(product, label))
        },
        onCatalogTitleClick = { viewModel.onAction(CatalogListingAction.Back) },
        onPriceInfoClick = { viewModel.showPriceInfo(it.details) },
        onStoreClick = { viewModel.onAction(CatalogListingAction.Store(it)) },
        onRetryClick = { viewModel.onAction(CatalogListingAction.Reload) }
    )
}

/**
 * Stateless screen: it owns no view model and only reads `state` and the paging flow, so it can be
 * driven entirely by arguments.
 */
@Composable
private fun CatalogListingScreen(
    state: CatalogListingState,
    snackbarState: TPSnackbarHostState,
    onRetry: () -> Unit,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
    onCartClick: () -> Unit,
    onBannerClick: (BannerItem) -> Unit,
    onFilterChanged: (List<CatalogImageFilter>, CatalogImageFilterOption) -> Unit,
    onFilterReset: () -> Unit,
    onSortClick: () -> Unit,
    onViewModeClick: () -> Unit,
    onFiltersClick: () -> Unit,
    onFastFilterClick: (FastFilter) -> Unit,
    onProductClick: (ListingProduct) -> Unit,
    onProductPositionClick: (ListingProduct, Int) -> Unit,
    onCompareClick: (ListingProduct) -> Unit,
    onFavoriteClick: (ListingProduct) -> Unit,
    onAddToCartClick: (ListingProduct) -> Unit,
    onProductDetailsClick: (ListingProduct) -> Unit,
    onLabelClick: (ListingProduct, ProductV2Label) -> Unit,
    onCatalogTitleClick: () -> Unit,
    onPriceInfoClick: (ListingProduct) -> Unit,
    onStoreClick: (ListingProduct) -> Unit,
    onRetryClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // A paging refresh error or refresh loading state feeds the same error and loading flags
        // as the view-model state. The two sources are merged in the lines below.
        val items = state.items.collectAsLazyPagingItems()
        // The screen error wins over the error of the initial page load
        val error = remember(state.error, refreshError(items)) {
            // `refreshError` is null unless the refresh load state is `Error`. It is also a
            // `remember` key, so a new paging failure recomputes the value. Append failures are
            // never seen here; they reach the overscroll handler around the list instead.
            state.error ?: refreshError(items)?.toAppError()
        }
        // Either source can show the loader. For example, `state.isLoading` false with a paging
        // refresh still `Loading` gives `true`.
        val isLoading = state.isLoading || isRefreshLoading(items)
        // Empty only after refresh has finished without error and produced zero items. While
        // refresh is `Loading`, an item count of 0 does not count as empty.
        val isEmpty = items.loadState.refresh is LoadState.NotLoading && items.itemCount == 0

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = TPTheme.colors.background)
                .statusBarsPadding()
        ) {
            // Uses `name` when `title` is an empty string. A missing `baseInfo` gives null, which
            // `orDefault` replaces for the toolbar.
            val title = state.baseInfo?.let { info -> info.title.ifEmpty { info.name } }
            CatalogToolbar(
                title.orDefault(),
                state.searchQuery.orDefault(),
                onBackClick,
                onSearchClick,
                onCartClick
            )
            val context = LocalContext.current
            // Keyed on `error`, so it reruns on every change of error. A `NoInternetError` shows a
            // snackbar whose action opens the system wireless settings. A null error dismisses any
            // visible snackbar, removing a stale offline message once loading recovers.
            LaunchedEffect(error) {
                if (error is NoInternetError) {
                    snackbarState.showSnackbar(
                        message = context.getString(R.string.error_internet_message),
                        actionLabel = context.getString(R.string.error_open_internet_settings),
                        onActionClick = { context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
                    )
                }
                if (error == null) {
                    (snackbarState.currentSnackbar as? TPSnackbarData.Visible)?.dismiss()
                }
            }
            when {
                // Branch order sets priority. When an error exists and loading is also true, the
                // error screen wins; loading in turn wins over empty.
                error != null -> ErrorScreen(error = error, onRetryClick = onRetry)
                isLoading -> LoadingScreen()
                isEmpty -> EmptyScreen(onBackClick = onCatalogTitleClick)
                else -> {
                    // Only `CatalogImageFilter` entries are kept for the category strip. The
                    // result is remembered against the filter list, so it is not refiltered on
                    // every recomposition.
                    val imageFilters = remember(state.baseInfo?.filters) {
                        state.baseInfo?.filters?.filterIsInstance<CatalogImageFilter>()
                    }
                    Content(
                        state = state,
                        pagingItems = items,
                        imageFilters = imageFilters,
                        onBannerClick = onBannerClick,
                        onFilterChanged = onFilterChanged,
                        onFilterReset = onFilterReset,
                        onSortClick = onSortClick,
                        onViewModeClick = onViewModeClick,
                        onFiltersClick = onFiltersClick,
                        onFastFilterClick = onFastFilterClick,
                        onProductClick = onProductClick,
                        onCompareClick = onCompareClick,
                        onFavoriteClick = onFavoriteClick,
                        onAddToCartClick = onAddToCartClick,
                        onProductDetailsClick = onProductDetailsClick,
                        onLabelClick = onLabelClick,
                        onProductPositionClick = onProductPositionClick,
                        onPriceInfoClick = onPriceInfoClick,
                        onStoreClick = onStoreClick
                    )
                }
            }
        }
        // The game button overlays the content only in the normal or empty views, never over the
        // error or loader. It sits at the top end, pushed down by `TopbarHeight` so it clears the
        // toolbar.
        if (error == null && !isLoading && state.game != null) {
            TPGameButton(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(gameButtonPadding())
                    .padding(top = TopbarHeight),
                state.game,
                onRetryClick
            )
        }
        // Drawn last inside the `Box` so snackbars layer above the content and game button. It is
        // offset above the bottom navigation bar.
        TPSnackbarHost(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .bottomNavBarOffset()
                .padding(bottom = 16.dp)
                .padding(horizontal = 8.dp),
            snackbarState
        )
    }
}

/**
 * Takes the column's remaining height via `weight(1f)`. It passes `CollapsingLayout` a header
 * slot, a bar slot and the list body, in that order.
 */
@Composable
private fun ColumnScope.Content(
    state: CatalogListingState,
    pagingItems: LazyPagingItems<ListingProduct>,
    imageFilters: List<CatalogImageFilter>?,
    onBannerClick: (BannerItem) -> Unit,
    onFilterChanged: (List<CatalogImageFilter>, CatalogImageFilterOption) -> Unit,
    onFilterReset: () -> Unit,
    onSortClick: () -> Unit,
    onViewModeClick: () -> Unit,
    onFiltersClick: () -> Unit,
    onFastFilterClick: (FastFilter) -> Unit,
    onProductClick: (ListingProduct) -> Unit,
    onCompareClick: (ListingProduct) -> Unit,
    onFavoriteClick: (ListingProduct) -> Unit,
    onAddToCartClick: (ListingProduct) -> Unit,
    onProductDetailsClick: (ListingProduct) -> Unit,
    onLabelClick: (ListingProduct, ProductV2Label) -> Unit,
    onProductPositionClick: (ListingProduct, Int) -> Unit,
    onPriceInfoClick: (ListingProduct) -> Unit,
    onStoreClick: (ListingProduct) -> Unit
) {
    CollapsingLayout(
        Modifier.weight(1f),
        0.5f,
        {
            val banner = state.baseInfo?.banner
            // The painter is always created, even with no banner (a null URL), so the composable
            // call order stays stable between recompositions.
            val imagePainter = rememberAsyncImagePainter(
                rememberImageRequest(banner?.imageUrl) { crossfade(true) }
            )
            // The banner is shown only after its image has been loaded
            val showBanner = banner != null && banner.isVisible &&
                imagePainter.state is AsyncImagePainter.State.Success
            // The total count appears only during a search. With an empty query, or a null
            // `totalCount`, `totalElement` is null and nothing is shown.
            val totalElement = state.baseInfo?.totalCount?.takeIf { state.searchQuery.isNotEmpty() }
            val categories = remember(imageFilters) {
                // If at least one filter has options, the whole list is passed, including filters
                // with no options; otherwise the list is empty. For example, filters with 0 and 3
                // options give both filters; filters with 0 and 0 options give none.
                imageFilters?.takeIf { filters -> filters.any { it.options.isNotEmpty() } }.orEmpty()
            }
            // Top padding is applied only when some header element will render. This avoids a 16dp
            // gap above an empty header.
            val hasHeader = showBanner || totalElement != null || categories.isNotEmpty()
            Column(
                modifier = Modifier.padding(top = if (hasHeader) 16.dp else 0.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top)
            ) {
                if (showBanner) {
                    CatalogBanner(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        imagePainter
                    ) { banner?.let(onBannerClick) }
                }
                if (totalElement != null) {
                    CatalogSearchTotal(totalElement)
                }
                if (categories.isNotEmpty()) {
                    CatalogCategories(categories, onFilterChanged, onFilterReset)
                }
            }
        },
        {
            Column {
                // Receives the sort title, listing mode and active filter count from state, and
                // forwards the taps unchanged to the view model callbacks.
                CatalogHeader(
                    Modifier.padding(top = 16.dp),
                    state.sortTitle,
                    state.listingMode,
                    state.filtersCount,
                    onSortClick,
                    onViewModeClick,
                    onFiltersClick
                )
                val fastFilters = state.fastFilters
                if (fastFilters.isNotEmpty()) {
                    // `indexOfFirst` returns -1 when no chip is selected, and only the first
                    // selected chip is used. For `[A, B*, C*]` the result is 1. The value is
                    // recomputed only when the fast-filter list changes.
                    val selectedIndex = remember(fastFilters) {
                        fastFilters.indexOfFirst { it.isSelected }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // `count` and the `label` lambda read the same list, so every index from 0 to
                    // size-1 maps to an existing chip.
                    TPChips(
                        contentPadding = 16.dp,
                        count = state.fastFilters.size,
                        selectedIndex = selectedIndex,
                        label = { index -> fastFilters[index].title }
                    ) { index -> onFastFilterClick(fastFilters[index]) }
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    ) {
        // Only the append load state is passed here. Loading and errors of later pages are handled
        // around the list, while the first page's state drives the full-screen branches above.
        TPListingOverscrollHandler(pagingItems.loadState.append) {
            VerticalShortProductsList(
                state = state,
                items = pagingItems,
                onProductClick = onProductClick,
                onProductPositionClick = onProductPositionClick,
                onComparisonClick = onCompareClick,
                onFavoriteClick = onFavoriteClick,
                onAddToCartClick = onAddToCartClick,
                onProductDetailsClick = onProductDetailsClick,
                onLabelClick = onLabelClick,
                onStoreClick = onStoreClick,
                onPriceInfoClick = onPriceInfoClick
            )
        }
    }
}

@Composable
private fun EmptyScreen(onBackClick: () -> Unit) {
    // Centered and padded clear of the bottom navigation bar. The empty view's action calls
    // `onCatalogTitleClick`, which the entry point maps to `Back`.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .bottomNavBarPadding()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        EmptyCatalog { onBackClick() }
    }
}

@Composable
private fun ErrorScreen(error: AppError, onRetryClick: () -> Unit) {
    // Fills the screen inside 16dp padding and reports the `AppError`. Retry calls the view
    // model's `load` directly.
    ErrorFlipperComponent(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
            .bottomNavBarPadding(),
        error,
        onRetryClick
    )
}

@Composable
private fun LoadingScreen() {
    // Full-size loader inset above the bottom navigation bar, matching the error and empty views.
    LogoLoading(Modifier.fillMaxSize().bottomNavBarPadding())
}

/**
 * Returns the refresh failure cause, or null for `Loading` and `NotLoading`.
 */
private fun refreshError(items: LazyPagingItems<ListingProduct>): Throwable? =
    (items.loadState.refresh as? LoadState.Error)?.error

/**
 * True only while the first page or a full refresh is loading; appending later pages does not
 * count.
 */
private fun isRefreshLoading(items: LazyPagingItems<ListingProduct>): Boolean =
    items.loadState.refresh is LoadState.Loading

@Composable
private fun observeCartEvents(
    viewModel: CatalogListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel
) {
    // Two child coroutines let both flows be collected at the same time inside one effect. Cart
    // updates reload through `load`, while cart errors go through the `Reload` action. Both are
    // cancelled together when the screen leaves composition.
    LaunchedEffect(Unit) {
        launch {
            featuredProductsSharedViewModel.cartUpdates.collect {
                viewModel.load()
            }
        }
        launch {
            featuredProductsSharedViewModel.cartErrors.collect {
                viewModel.onAction(CatalogListingAction.Reload)
            }
        }
    }
}

/**
 * Compare updates trigger a reload so listing items show the new compare status. Each compare
 * result is tracked with the screen name and block type and then confirmed in the shared snackbar.
 */
@Composable
private fun observeCompareEvents(
    viewModel: CatalogListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
    snackbarState: TPSnackbarHostState,
    name: ScreenName,
    blockType: BlockType
) {
    // Read during composition and captured by the effect. Because the effect is keyed on `Unit`,
    // later string lookups keep using this first context.
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        launch {
            featuredProductsSharedViewModel.compareUpdates.collect {
                viewModel.load()
            }
        }
        launch {
            featuredProductsSharedViewModel.compareResults.collect { product ->
                featuredProductsSharedViewModel.trackProductEvent(product, name, blockType)
                snackbarState.showSnackbar(
                    message = context.getString(R.string.catalog_compare_snackbar_success),
                    actionLabel = null
                )
            }
        }
    }
}

@Composable
private fun observeFavoriteEvents(
    viewModel: CatalogListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
    snackbarState: TPSnackbarHostState,
    name: ScreenName,
    blockType: BlockType
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        launch {
            // Same pattern as the compare observer: each favorite update reloads the listing.
            featuredProductsSharedViewModel.favoriteUpdates.collect {
                viewModel.load()
            }
        }
        launch {
            featuredProductsSharedViewModel.favoriteResults.collect { product ->
                featuredProductsSharedViewModel.trackProductEvent(product, name, blockType)
                // Every emitted favorite result shows the same fixed message, with no action
                // button.
                snackbarState.showSnackbar(
                    message = context.getString(R.string.favorites_snackbar_add_text),
                    actionLabel = null
                )
            }
        }
    }
}
