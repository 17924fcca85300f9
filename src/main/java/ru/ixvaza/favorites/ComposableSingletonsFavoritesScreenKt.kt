/*
 * Holds one shared composable lambda that shows a paging loader as wide as the parent of the lazy
 * list item.
 */
package ru.ixvaza.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ixvaza.compose.components.paging.PagingLoader

internal object ComposableSingletonsFavoritesScreenKt {
    val lambda1: @Composable LazyItemScope.() -> Unit = { PagingLoader(modifier = Modifier.fillParentMaxWidth()) }
}
