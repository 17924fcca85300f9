/*
 * Renders a paged horizontal card carousel as a lazy-list item, driven by a PagerState owned by
 * the caller that tracks the current page.
 */
package ru.ixvaza.giftcards

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PagerItem(
    private val state: PagerState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Fills the parent list's width, keys pages by index through PagerPageKey, and uses 16dp
        // side padding with 8dp between pages.
        HorizontalPager(
            state = state,
            modifier = Modifier.fillParentMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            pageSpacing = 8.dp,
            key = PagerPageKey,
            pageContent = ComposableSingletonsGiftCardsScreen.pageContent,
        )
    }
}
