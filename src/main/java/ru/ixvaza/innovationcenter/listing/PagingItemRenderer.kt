/*
 * Renders the paging item at a given grid index. It reads the shared paging state and passes the
 * item, the view model, the featured-products model and the screen name to renderPagingRow.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import listingmodel.ListingItem
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

internal class PagingItemRenderer(
    private val pagingState: MutableState<LazyPagingItems<ListingItem>?>,
    private val model: InnovationListingViewModel,
    private val featured: FeaturedProductsSharedViewModel,
    private val screenName: ScreenName,
) {
    @Composable
    fun LazyGridItemScope.renderPagingItem(index: Int) {
        val items = pagingItems(pagingState)!!
        // A null item, meaning a slot not loaded yet, draws nothing instead of throwing.
        val item = items[index]
        if (item != null) renderPagingRow(
            item = item,
            index = index,
            model = model,
            featured = featured,
            screenName = screenName
        )
    }
}
