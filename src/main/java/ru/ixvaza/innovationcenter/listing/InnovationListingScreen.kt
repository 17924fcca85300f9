/*
 * Builds a Compose screen with a horizontal category row above a two-column paged product grid.
 * The row fades out as the grid scrolls. The grid's scroll position gives a header alpha, and that
 * alpha sets the row's transparency and whether it sits above or below the grid. When a scroll
 * stops, an effect finishes any half-faded state. State from the view model supplies the
 * categories, the selected category, the paging flow and an optional game URL, and user actions go
 * back through viewModel.handleAction. While the screen is composed, favorite and cart events from
 * the shared view model trigger reloads.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.lifecycle.asFlow
import innovationlisting.InnovationListingAction
import innovationlisting.ListingProductItem
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.toShortProduct
import ru.ixvaza.compose.base.bottomNavBarPadding
import ru.ixvaza.compose.components.TPGameButton
import ru.ixvaza.compose.components.GamePaddingValues
import ru.ixvaza.compose.components.snackbar.TPSnackbarHost
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.compose.components.topbar.topBar
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.innovationcenter.listing.views.InnovationPreview
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import kotlinx.coroutines.launch
import ru.ixvaza.compose.theme.AppTheme

/**
 * Used as the grid's top content padding, so the first row of products starts below the header
 * area instead of under it.
 */
private val HeaderHeight: Dp = 112.dp
private val ContentPadding = 16.dp

@Composable
fun InnovationListingScreen(
    viewModel: InnovationListingViewModel,
    name: ScreenName = ScreenName.INNOVATION_LISTING,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
) {
    val snackbarState = remember { TPSnackbarHostState() }
    val lazyGridState = rememberLazyGridState()
    val atTop = remember { mutableStateOf(true) }
    // Goes to 0 once the first visible item index is above 2; otherwise it is 1 minus the first
    // item's scroll offset divided by 450, capped so it stays between 0 and 1. For example, an
    // offset of 225 px gives 0.5, and 450 px or more gives 0.
    val headerAlpha = remember {
        derivedStateOf {
            if (lazyGridState.firstVisibleItemIndex > 2) {
                0f
            } else {
                (1 - minOf(1f, lazyGridState.firstVisibleItemScrollOffset / 450f)).toFloat()
            }
        }
    }
    // True only while the header is fully opaque. The category row then gets zIndex 5, above the
    // grid's 2, so it takes touches; otherwise it drops to 1, beneath the grid.
    val headerScrollable = remember {
        derivedStateOf {
            headerAlpha.value == 1f
        }
    }
    val uiState by viewModel.observeState().collectAsStateWithLifecycle()
    val categories = uiState.categories
    val pagingItems = uiState.productsFlow.collectAsLazyPagingItems()
    // Holds the last paging items seen with a nonzero count. The grid's visibility is keyed on
    // this, so it is not keyed on the live count, which can briefly be zero.
    val pagingItemsState = remember { mutableStateOf<LazyPagingItems<ListingProductItem>?>(null) }

    // Once scrolling stops, snap a half-collapsed header either past the grid top or fully open.
    val isScrolling = lazyGridState.isScrollInProgress
    // Keyed on the scrolling flag, so it runs both when a scroll starts and when it stops, and it
    // acts only on the stop. With alpha 0.3 at index 2, it jumps to item 4 offset by -300 px. With
    // alpha 0.7 and room to scroll back, it scrolls up 300 px over 800 ms. Alpha 0, exactly 1, or
    // between 0.4 and 0.01 leaves the grid as it is.
    LaunchedEffect(isScrolling) {
        when {
            !lazyGridState.isScrollInProgress -> {
                when {
                    headerAlpha.value in 0.01f..0.4f && lazyGridState.firstVisibleItemIndex == 2 -> lazyGridState.animateScrollToItem(
                        4,
                        -300
                    )

                    headerAlpha.value > 0.4f && headerAlpha.value < 1f && lazyGridState.canScrollBackward -> lazyGridState.animateScrollBy(
                        -300f,
                        tween(800, easing = FastOutSlowInEasing)
                    )
                }
            }
        }
    }

    // Runs on each count change. A zero count is ignored, so once a non-empty list has been
    // stored, pagingItemsState is not reset to null.
    LaunchedEffect(pagingItems.itemCount) {
        when {
            pagingItems.itemCount != 0 -> {
                pagingItemsState.value = pagingItems
            }
        }
    }

    val visible = lazyGridState.firstVisibleItemIndex
    LaunchedEffect(visible) {
        atTop.value = lazyGridState.firstVisibleItemIndex == 0
    }

    // Both helpers start their collectors in effects keyed on Unit. They therefore start once when
    // the screen enters composition, not on every recomposition.
    observeFavoriteEvents(viewModel, featuredProductsSharedViewModel, snackbarState, name)
    observeCartEvents(viewModel, featuredProductsSharedViewModel)

    // BoxWithConstraints provides maxWidth, which the category-centering effect below turns into a
    // pixel offset.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundPrimary)
    ) {
        val density = LocalDensity.current
        // zIndex 3 puts the top bar above the grid (2) and the faded row (1), but below the row
        // when it is fully opaque (5).
        topBar(
            modifier = Modifier
                .zIndex(3f)
                .background(
                    Brush.verticalGradient(
                        listOf(AppTheme.colors.backgroundPrimary, AppTheme.colors.backgroundSecondary)
                    )
                )
                .padding(top = 32.dp),
            title = stringResource(R.string.innovation_center_title),
            navigateUp = {
                viewModel.handleAction(InnovationListingAction.Back)
            },
        )

        val listState = rememberLazyListState()
        // The first selection jumps straight to the category without animation. Later changes of
        // the selected id animate.
        var isInitialScroll by remember { mutableStateOf(true) }
        // Keeps the selected category centered in the row.
        LaunchedEffect(uiState.selectedCategoryId) {
            // If the selected id is not among the categories, indexOfFirst returns -1 and the row
            // is not scrolled.
            val index = categories.indexOfFirst { it.id == uiState.selectedCategoryId }
            if (index >= 0) {
                // Negative half the box width in pixels, which moves the item's start to the row's
                // horizontal middle. For example, a 360 dp width at density 2 gives -360.
                val offset = with(density) { -(maxWidth / 2).roundToPx() }
                if (isInitialScroll) {
                    listState.scrollToItem(index, offset)
                    isInitialScroll = false
                } else {
                    listState.animateScrollToItem(index, offset)
                }
            }
        }

        // Padded 88 dp down so the row sits beneath the top bar. Its alpha follows headerAlpha, so
        // it fades as the grid scrolls.
        LazyRow(
            modifier = Modifier
                .zIndex(if (headerScrollable.value) 5f else 1f)
                .padding(top = 88.dp)
                .fillMaxWidth()
                .height(172.dp)
                .alpha(headerAlpha.value),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            addCategoryItems(categories, viewModel, uiState)
        }

        // Fades in and out over 2000 ms, linear. The secondary background at zIndex 2 covers the
        // row whenever the row has dropped to zIndex 1.
        androidx.compose.animation.AnimatedVisibility(
            visible = (pagingItemsState.value?.itemCount ?: 0) > 0,
            modifier = Modifier
                .zIndex(2f)
                .fillMaxSize()
                .background(AppTheme.colors.backgroundSecondary),
            enter = fadeIn(tween(2000, easing = LinearEasing)),
            exit = fadeOut(tween(2000, easing = LinearEasing))
        ) {
            // Uses the stored items when present and falls back to the live paging items
            // otherwise.
            val previews = pagingItemsState.value ?: pagingItems
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                state = lazyGridState,
                contentPadding = PaddingValues(top = HeaderHeight, start = ContentPadding, end = ContentPadding),
            ) {
                // Indexing LazyPagingItems reports the access to Paging, which can trigger loading
                // of further pages. A null entry is a placeholder and draws nothing.
                items(previews.itemCount) { index ->
                    previews[index]?.let { preview ->
                        InnovationPreviewItem(
                            preview,
                            index,
                            viewModel,
                            featuredProductsSharedViewModel,
                            name
                        )
                    }
                }
            }
        }

        // zIndex 4 keeps snackbars above the grid and the top bar, and bottomNavBarPadding keeps
        // them clear of the bottom navigation.
        TPSnackbarHost(
            modifier = Modifier
                .zIndex(4f)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .bottomNavBarPadding()
                .padding(bottom = 8.dp)
                .padding(horizontal = 8.dp),
            hostState = snackbarState
        )

        // Shown only when the state carries a game URL. zIndex 10 puts it above every other layer
        // on this screen.
        uiState.gameUrl?.let { url ->
            TPGameButton(
                modifier = Modifier
                    .zIndex(10f)
                    .align(Alignment.TopEnd)
                    .padding(GamePaddingValues()),
                animationUrl = url,
                onClick = { viewModel.handleAction(InnovationListingAction.DeepLinkClick) }
            )
        }
    }
}


@Composable
private fun InnovationPreviewItem(
    item: ListingProductItem,
    index: Int,
    viewModel: InnovationListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
    name: ScreenName,
    modifier: Modifier = Modifier,
) {
    // Connects each preview callback to an action. Click, cart, subscribe and price info go
    // through viewModel.handleAction.
    InnovationPreview(
        modifier = modifier,
        item = item,
        index = index,
        onClick = { item ->
            viewModel.handleAction(InnovationListingAction.ProductClick(item.product))
        },
        onProductFavoriteClick = { item ->
            if (!featuredProductsSharedViewModel.isInFavorites(item.product.article)) {
                featuredProductsSharedViewModel.addToFavorites(item.product.article)
            } else {
                featuredProductsSharedViewModel.removeFromFavorites(item.product.article)
            }
        },
        onProductCartClick = { item ->
            viewModel.handleAction(InnovationListingAction.AddToCartClick(item.product))
        },
        onProductSubscribeClick = { item ->
            viewModel.handleAction(InnovationListingAction.ShortProductClick(item.product.toShortProduct()))
        },
        onPriceInfoClick = { item ->
            viewModel.handleAction(InnovationListingAction.PriceInfoClick(item.product))
        }
    )
}

/**
 * Turns each of the two cart LiveData streams into a flow and collects it in its own coroutine.
 * Every event refreshes the cart. Both coroutines are cancelled when the effect leaves
 * composition.
 */
@Composable
private fun observeCartEvents(
    viewModel: InnovationListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
) {
    LaunchedEffect(Unit) {
        launch {
            featuredProductsSharedViewModel.addedToCartEventLive.asFlow().collect {
                featuredProductsSharedViewModel.refreshCart()
            }
        }
        launch {
            featuredProductsSharedViewModel.inCartEventLive.asFlow().collect {
                featuredProductsSharedViewModel.refreshCart()
            }
        }
    }
}

/**
 * Works like observeCartEvents, but for favorites. An added or removed article triggers a reload
 * of the favorites list through getFavorites.
 */
@Composable
private fun observeFavoriteEvents(
    viewModel: InnovationListingViewModel,
    featuredProductsSharedViewModel: FeaturedProductsSharedViewModel,
    snackbarState: TPSnackbarHostState,
    name: ScreenName,
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        launch {
            featuredProductsSharedViewModel.addedFavoriteArticleLive.asFlow().collect {
                featuredProductsSharedViewModel.getFavorites()
            }
        }
        launch {
            featuredProductsSharedViewModel.removedFavoriteArticleLive.asFlow().collect {
                featuredProductsSharedViewModel.getFavorites()
            }
        }
    }
}
