/*
 * Returns a fixed span of two grid cells for every item this span function is applied to.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object PagingItemSpan {
    fun LazyGridItemSpanScope.itemSpan(): GridItemSpan = GridItemSpan(2)
}
