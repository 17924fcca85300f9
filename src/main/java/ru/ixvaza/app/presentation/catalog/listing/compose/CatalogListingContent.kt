/*
 * Renders the paged catalog product list as a lazy column, driven by both the listing state and
 * Paging's LazyPagingItems. Products are emitted only when the refresh load state is NotLoading,
 * and the append load state then decides whether a loading footer or a retry footer follows them.
 * Every product interaction is passed through the constructor callbacks to addProducts.
 */
package ru.ixvaza.app.presentation.catalog.listing.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import dimens.toDp
import listing.ListingState
import ru.ixvaza.app.presentation.catalog.listing.addPagingLoader
import ru.ixvaza.app.presentation.catalog.listing.addPagingRetry
import ru.ixvaza.app.presentation.catalog.listing.addProducts
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.compose.base.LocalBottomNavBarHeightProvider

/**
 * Captures the listing state, paging items and per-product callbacks at construction, and
 * buildContent reads them each time it composes.
 */
class CatalogListingContent(
    private val state: ListingState,
    private val items: LazyPagingItems<ShortProduct>,
    private val onProductClick: (ShortProduct) -> Unit,
    private val onFavoriteClick: (ShortProduct) -> Unit,
    private val onCompareClick: (ShortProduct) -> Unit,
    private val onCartClick: (ShortProduct) -> Unit,
    private val onNotifyClick: (ShortProduct) -> Unit,
    private val onCartCountChange: (ShortProduct, Int) -> Unit,
    private val onVariantSelected: (ShortProduct, Int) -> Unit,
    private val onPriceAlertClick: (ShortProduct) -> Unit,
    private val onBrandClick: (ShortProduct) -> Unit,
) {
    /**
     * Must run in a composable context, because it reads LocalBottomNavBarHeightProvider.current
     * and emits a LazyColumn.
     */
    @Composable
    fun buildContent() {
        // Items are spaced 16dp apart and centred. Top padding is 16dp when state.products is
        // empty and 10dp otherwise, so it follows the listing state rather than the paging items.
        // Bottom padding is 16dp plus the bottom nav bar height converted by toDp, so the last
        // item or footer can scroll clear of the bar.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally,
            contentPadding =
                PaddingValues(
                    top = if (state.products.isEmpty()) 16.dp else 10.dp,
                    bottom = 16.dp + toDp(LocalBottomNavBarHeightProvider.current),
                ),
        ) {
            // Products are shown only once the first page has loaded
            when (items.loadState.refresh) {
                is LoadState.Loading ->
                    Unit

                is LoadState.Error ->
                    Unit

                is LoadState.NotLoading ->
                    addProducts(
                        itemsList = this,
                        state = items,
                        previewSize = state.previewSize,
                        onProductClick = onProductClick,
                        onFavoriteClick = onFavoriteClick,
                        onCompareClick = onCompareClick,
                        onAddToCart = onCartClick,
                        onNotifyClick = onNotifyClick,
                        onCartCountChange = onCartCountChange,
                        onVariantSelected = onVariantSelected,
                        onPriceAlertClick = onPriceAlertClick,
                        onBrandClick = onBrandClick,
                    )
            }

            // Append is checked independently of refresh. While a later page loads, a loader
            // footer is added. When that load fails, a retry footer calls items.retry to
            // re-attempt the failed load. NotLoading adds no footer.
            when (items.loadState.append) {
                is LoadState.Loading ->
                    addPagingLoader()

                is LoadState.Error ->
                    addPagingRetry(onRetry = items::retry)

                is LoadState.NotLoading -> Unit
            }
        }
    }
}
