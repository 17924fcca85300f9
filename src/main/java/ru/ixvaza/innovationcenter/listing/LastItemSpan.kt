/*
 * Returns a fixed span of two cells whenever a grid item's span is requested.
 */
package ru.ixvaza.innovationcenter.listing

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object LastItemSpan {
    fun LazyGridItemSpanScope.itemSpan(): GridItemSpan = GridItemSpan(2)
}
