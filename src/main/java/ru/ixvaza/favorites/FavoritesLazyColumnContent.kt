/*
 * Adds rows to a lazy list in a fixed order: an optional categories row, an optional toggle row,
 * then the paged product rows and one status row for the paging refresh. Each row is tagged with a
 * contentType string. The product and status rows appear only while flag is true, categories exist
 * and error is null.
 */
package ru.ixvaza.favorites

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import ru.ixvaza.compose.components.paging.PagingRetry
import favoriteitems.ProductItem
import favoritesmodel.FavoritesState
import favoritesmodel.ProductAction
import errorstate.ErrorState

internal class FavoritesLazyColumnContent(
    private val state: FavoritesState,
    private val showToggle: Boolean,
    private val error: ErrorState?,
    private val items: LazyPagingItems<ProductItem>,
    private val onAction: (ProductAction) -> Unit,
    private val flag: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    override fun invoke(content: LazyListScope) {
        // The categories row needs a non-empty category list and flag set, and it also receives
        // showToggle.
        if (state.categories.isNotEmpty() && flag.value) {
            content.item(contentType = "categories") {
                CategoriesSection(
                    state,
                    onAction,
                    showToggle,
                )
            }
        }
        // The toggle row depends on showToggle alone, so it can appear while flag is false.
        if (showToggle) {
            content.item(contentType = "toggle") {
                ToggleSection(state, onAction)
            }
        }
        if (flag.value) {
            // Any non-null error hides both the products and the refresh status row.
            if (state.categories.isNotEmpty() && error == null) {
                productItems(
                    content = content,
                    items = items,
                    previewCount = state.previewSize,
                    onAction = onAction,
                )
                // The status row follows the products: a loading indicator, a full-width retry
                // control after a failed refresh, or nothing when not loading.
                when (val s = items.loadState.refresh) {
                    is LoadState.Loading -> content.item(
                        contentType = "pagingLoading",
                    ) {
                        PagingRefreshIndicator()
                    }

                    is LoadState.Error -> content.item(
                        contentType = "pagingError",
                    ) {
                        PagingRetry(
                            modifier = Modifier
                                .fillParentMaxWidth(),
                            onRetry = PagingRetryAction(items),
                        )
                    }

                    is LoadState.NotLoading -> {}
                }
            }
        }
    }
}
