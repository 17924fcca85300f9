/*
 * Draws the last loaded paging item in a full-width row. The item takes the left half and an empty
 * box fills the right half.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import listingmodel.ListingItem
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel
import ru.ixvaza.compose.theme.AppTheme

internal class LastItemRenderer(
    private val model: InnovationListingViewModel,
    private val featured: FeaturedProductsSharedViewModel,
    private val screenName: ScreenName,
    private val pagingState: MutableState<LazyPagingItems<ListingItem>?>
) {
    @Composable
    fun LazyGridItemScope.renderLastItem() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize()
                .background(AppTheme.colors.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both !! assertions throw if the paging state holds null or the last slot is not
            // loaded yet. With itemCount 5 the index is 4; an itemCount of 0 gives -1.
            val items = pagingItems(pagingState)!!
            val index = items.itemCount - 1
            val item = items[index]!!
            renderPagingRow(
                item = item,
                index = index,
                model = model,
                featured = featured,
                screenName = screenName,
                modifier = Modifier.weight(1f)
            )
            // Equal-weight filler that takes the other half, so the item keeps half the row width.
            Box(modifier = Modifier.weight(1f))
        }
    }
}
