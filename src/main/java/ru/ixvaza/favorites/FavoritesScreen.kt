/*
 * Renders the favorites list screen. The public composable collects the view model's state, turns
 * snackbar effects into snackbars and passes everything to a stateless overload. That overload
 * derives loading, refreshing, empty and error flags from the paging load state. It builds a lazy
 * list of tabs and product tiles and picks at most one overlay: sign-in, error, empty or loader. A
 * custom Layout measures the top bar first and places the list, the overlay and the pull-refresh
 * indicator below it. `productItems` adds one tile per paged item and maps each tile callback to a
 * `FavoritesAction`.
 */
package ru.ixvaza.favorites

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId as measuredLayoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirstOrNull
import androidx.constraintlayout.compose.layoutId
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import errors.toErrorState
import favoritesmodel.FavoritesItem
import favoritesui.FavoritesAction
import favoritesui.FavoritesEffect
import favoritesui.FavoritesState as FavoritesContentState
import kotlinx.coroutines.launch
import resources.R
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.ErrorFlipperComponent
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.loader.LogoLoading
import ru.ixvaza.compose.components.overscroll.TPListingOverscrollHandler
import ru.ixvaza.compose.components.productpreview.PreviewSize
import ru.ixvaza.compose.components.productpreview.ProductPreviewM
import ru.ixvaza.compose.components.productpreview.PreviewSizeIcon
import ru.ixvaza.compose.components.pullrefresh.IndicatorSize
import ru.ixvaza.compose.components.pullrefresh.TPPullRefreshIndicator
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.components.topbar.TopBarNavIcon
import ru.ixvaza.favorites.component.FavoritesEmpty
import ru.ixvaza.favorites.component.FavoritesTabs
import ru.ixvaza.favorites.component.SubscriptionsEmpty
import ru.ixvaza.compose.theme.AppTheme
import units.pxToDp

@Composable
internal fun FavoritesScreen(
    modifier: Modifier = Modifier,
    viewModel: FavoritesViewModel,
) {
    // State is collected with lifecycle awareness, so collection pauses while the lifecycle is
    // below STARTED and resumes with the latest value.
    val state by viewModel.mutableState.collectAsStateWithLifecycle()
    // Remembered so the effect loop below and `TPSnackbarHost` in the overload share one host
    // instance across recompositions.
    val snackbarState = remember { TPSnackbarHostState() }
    // Keyed on the view model, so effect collection restarts only when a different view model is
    // passed, and it is cancelled when this composable leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.getEffects().collect { effect ->
            // favorites: a snackbar effect carries its action's label and what it does.
            if (effect is FavoritesEffect.Snackbar) {
                // Each snackbar runs in its own child coroutine, so `collect` is free to take the
                // next effect without waiting on the snackbar call. Effects of any other type are
                // ignored here.
                launch { snackbarState.showAlertSnackbar(effect.message, effect.action, onAction = effect.onAction) }
            }
        }
    }
    // The method reference sends every UI action straight to `viewModel.onAction`.
    FavoritesScreen(modifier, state, snackbarState, viewModel::onAction)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun FavoritesScreen(
    modifier: Modifier = Modifier,
    state: FavoritesContentState,
    snackbarHostState: TPSnackbarHostState,
    onAction: (FavoritesAction) -> Unit,
) {
    // The background comes before the status bar padding, so it also fills the area under the
    // status bar while the content starts below it.
    Box(modifier = modifier.background(AppTheme.colors.background).statusBarsPadding()) {
        val items = state.products.collectAsLazyPagingItems()
        val loadState = items.loadState
        // The three flags depend on the item count and the refresh state. With 0 items and refresh
        // Loading, only `isEmptyLoading` is true. With 5 items and Loading, only `isRefreshing` is
        // true. With 0 items and NotLoading, only `isEmpty` is true. With refresh Error, all three
        // are false.
        val isEmptyLoading = items.itemCount == 0 && loadState.refresh is LoadState.Loading
        val isRefreshing = items.itemCount > 0 && loadState.refresh is LoadState.Loading
        val isEmpty = items.itemCount == 0 && items.loadState.refresh is LoadState.NotLoading
        // A view model error takes precedence over a paging refresh error; the result is null when
        // neither exists. It is remembered on both keys, so `toErrorState` runs again only when
        // one of them changes.
        val refreshError = remember(loadState.refresh, state.error) {
            (state.error ?: (loadState.refresh as? LoadState.Error)?.error)?.toErrorState()
        }
        // This flag is set to true at most once and is never reset here. Until the first refresh
        // reaches NotLoading, both the tabs and the product items stay out of the list.
        var isInitialRefreshNotLoadingCompleted by remember { mutableStateOf(false) }
        // Runs again for every new load-state value, but only a NotLoading refresh changes the
        // flag.
        LaunchedEffect(items.loadState) {
            if (items.loadState.refresh is LoadState.NotLoading) {
                isInitialRefreshNotLoadingCompleted = true
            }
        }
        // Tabs need a signed-in user, one finished refresh and at least one category.
        val showTabs = state.isAuthorized && isInitialRefreshNotLoadingCompleted && state.categories.isNotEmpty()
        // Both sizes are drawn with the same tile in `productItems`, which gets this value.
        val previewSize = if (state.previewLarge) PreviewSize.L else PreviewSize.M
        // Pulling reports `Refresh` to the view model and reloads the paging data. The indicator
        // spins only while items already exist and a refresh is running, and it rests one
        // `IndicatorSize` below its origin.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = { onAction(FavoritesAction.Refresh); items.refresh() },
            refreshThreshold = IndicatorSize,
            refreshingOffset = IndicatorSize,
        )
        // Pull-to-refresh is disabled while any refresh is loading, including the first empty
        // load.
        Layout(
            content = {
                // The size switch is shown only when the current list has products.
                val showPreviewSizeIcon = when (loadState.refresh) {
                    is LoadState.Error -> false
                    // During a reload, the switch stays visible if the selected category reports
                    // products. For example, a selected tab with count 3 keeps it. With no
                    // selected category, `fastFirstOrNull` yields null and the comparison with
                    // true fails.
                    LoadState.Loading -> isInitialRefreshNotLoadingCompleted &&
                        state.categories.fastFirstOrNull { it.isSelected.value }?.let { it.count > 0 } == true

                    is LoadState.NotLoading -> state.categories.isNotEmpty() &&
                        isInitialRefreshNotLoadingCompleted && items.itemCount > 0
                }
                TPTopBar(
                    modifier = Modifier.layoutId("topBar"),
                    navIcon = { TopBarNavIcon(R.drawable.ic_back) { onAction(FavoritesAction.Back) } },
                    title = { Text(stringResource(R.string.favorites_title), style = AppTheme.typography.title) },
                    actions = {
                        if (showPreviewSizeIcon) PreviewSizeIcon(previewSize) { onAction(FavoritesAction.TogglePreview) }
                    },
                )
                TPPullRefreshIndicator(
                    modifier = Modifier.fillMaxWidth().layoutId("refreshIndicator"),
                    state = pullRefreshState,
                    refreshing = isRefreshing,
                )
                TPListingOverscrollHandler(loadState.append) {
                    // The overscroll handler gets the append load state, which ties it to loading
                    // the next page.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().layoutId("content"),
                        contentPadding = PaddingValues(
                            bottom = if (!isEmpty && refreshError == null && !isEmptyLoading) {
                                // Bottom padding equal to the nav bar height is added only while
                                // the list shows real content. For the empty, error and
                                // empty-loading states it is 0, because those overlays apply
                                // `bottomNavBarPadding` themselves.
                                LocalBottomNavBarHeightProvider.current.pxToDp()
                            } else {
                                0.dp
                            },
                        ),
                    ) {
                        if (showTabs) {
                            // The tabs are the first list item, so they scroll together with the
                            // products.
                            item { FavoritesTabs(tabs = state.categories, onAction = onAction) }
                        }
                        // Products are left out while there is an error and before the first
                        // completed refresh. During that first load the list is empty and
                        // `LogoLoading` is the overlay.
                        if (refreshError == null && isInitialRefreshNotLoadingCompleted) {
                            productItems(items, previewSize, onAction)
                        }
                    }
                }
                when {
                    // favorites: a guest is asked to sign in, whatever the list's load answered.
                    !state.isAuthorized -> FavoritesEmpty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .bottomNavBarPadding()
                            .layoutId("additionalContent")
                            .padding(horizontal = 16.dp),
                        isAuthorized = false,
                        toCatalogClick = { onAction(FavoritesAction.Shop) },
                        authClick = { onAction(FavoritesAction.Login) },
                    )

                    // The branches are checked in order, so an error shows only for signed-in
                    // users. Retrying reloads the paging data and also reports `Retry`. When items
                    // exist and are refreshing, no branch matches and no overlay is drawn.
                    refreshError != null ->
                        ErrorFlipperComponent(
                            parsedError = refreshError,
                            onClick = {
                                items.retry()
                                onAction(FavoritesAction.Retry)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .bottomNavBarPadding()
                                .layoutId("additionalContent")
                                .padding(horizontal = 16.dp),
                        )

                    // Used only for an empty, finished list when `subscriptionOnly` is set; this
                    // overlay is given a fixed 200 dp height.
                    isEmpty && state.subscriptionOnly -> SubscriptionsEmpty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .height(200.dp)
                            .bottomNavBarPadding()
                            .layoutId("additionalContent")
                            .padding(horizontal = 16.dp),
                    )

                    // `state.isAuthorized` is always true here, since guests were caught by the
                    // first branch.
                    isEmpty && !state.subscriptionOnly -> FavoritesEmpty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .bottomNavBarPadding()
                            .layoutId("additionalContent")
                            .padding(horizontal = 16.dp),
                        isAuthorized = state.isAuthorized,
                        toCatalogClick = { onAction(FavoritesAction.Shop) },
                        authClick = { onAction(FavoritesAction.Login) },
                    )

                    // Matches only the first load with no items, because a refresh with existing
                    // items sets `isRefreshing` instead.
                    isEmptyLoading -> LogoLoading(
                        modifier = Modifier
                            .fillMaxWidth()
                            .layoutId("additionalContent")
                            .bottomNavBarPadding()
                            .padding(horizontal = 16.dp),
                    )
                }
            },
            modifier = Modifier.pullRefresh(pullRefreshState, enabled = loadState.refresh !is LoadState.Loading),
            // Places the top bar at the top and the remaining slots below it.
            measurePolicy = { measurables, constraints ->
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val topBar = measurables.first { it.measuredLayoutId == "topBar" }.measure(looseConstraints)
                val bodyConstraints = looseConstraints.copy(
                    maxHeight = (constraints.maxHeight - topBar.height).coerceAtLeast(0),
                )
                val body = measurables
                    .filter { it.measuredLayoutId == "content" || it.measuredLayoutId == "additionalContent" }
                    .map { it.measure(bodyConstraints) }
                val indicators = measurables
                    .filter { it.measuredLayoutId == "refreshIndicator" }
                    .map { it.measure(bodyConstraints) }
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // The body gets the full width and the height left under the bar, clamped at
                    // zero. For example, a 800 px maximum and a 56 px bar leave 744 px. The list
                    // and the overlay share this offset, so the overlay is drawn over the list.
                    body.forEach { it.placeRelative(0, topBar.height) }
                    // The bar is placed after the body, so it is drawn above any body content that
                    // scrolls under its edge.
                    topBar.placeRelative(0, 0)
                    // Indicators are placed last, so the pull-refresh indicator is drawn above
                    // both the list and the overlay.
                    indicators.forEach { it.placeRelative(0, topBar.height) }
                }
            },
        )
        // A non-null `entryName` shows the game button in the top end corner and is passed as its
        // animation URL.
        state.entryName?.let { text ->
            TPGameButton(
                modifier = Modifier.align(Alignment.TopEnd).padding(GamePaddingValues()),
                animationUrl = text,
                onClick = { onAction(FavoritesAction.GameClick) },
            )
        }
        // The bottom padding animates toward the nav bar height plus 16 dp. For example, a 56 dp
        // bar gives 72 dp, so snackbars slide when the bar height changes.
        TPSnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = animateDpAsState(
                        targetValue = LocalBottomNavBarHeightProvider.current.pxToDp() + 16.dp,
                        label = "",
                    ).value,
                ),
            hostState = snackbarHostState,
        )
    }
}

/**
 * Adds one lazy item per paged index, and all items share one content type. Reading `items[index]`
 * goes through `LazyPagingItems.get`, which tells Paging that the index was accessed and can
 * trigger loading more pages. A null placeholder renders nothing, not even the spacer.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.productItems(
    items: LazyPagingItems<FavoritesItem>,
    selectedSize: PreviewSize,
    onAction: (FavoritesAction) -> Unit,
) {
    // Each item's key is its product's article, unique in the list (DistinctByIdFlow) and kept when
    // the item's flags change, which lets animateItemPlacement follow an item when the list changes.
    items(
        count = items.itemCount,
        key = items.itemKey { it.product.article },
        contentType = items.itemContentType { null },
    ) { index ->
        val item = items[index] ?: return@items
        // Any `PreviewSize` other than M or L draws no tile, only the spacer below. A link click
        // sends the URL of the label's first item, or an empty string when it has none, together
        // with the label name. A product click also carries the item's index.
        when (selectedSize) {
            // favorites: the built design system has the M tile only (ProductPreviewL is another
            // version, XL is in no file), so the large preview shows the same tile.
            PreviewSize.M, PreviewSize.L -> ProductPreviewM(
                Modifier.animateItemPlacement(),
                item.product,
                item.inFavorites,
                item.inCompare,
                item.subscribed,
                item.cartStatus,
                { onAction(FavoritesAction.ProductClick(item, index)) },
                { onAction(FavoritesAction.FavoriteClick(item)) },
                { onAction(FavoritesAction.CompareClick(item)) },
                { onAction(FavoritesAction.CartClick(item)) },
                { onAction(FavoritesAction.SubscribeClick(item)) },
                { _, label -> onAction(FavoritesAction.LinkClick(label.items.firstOrNull()?.url.orEmpty(), label.name)) },
                { onAction(FavoritesAction.ProductInfoClick(item)) },
            )

            else -> Unit
        }
        // The 12 dp gap follows every tile, including the last one, so it sits above the bottom
        // content padding.
        Spacer(Modifier.height(12.dp))
    }
}
