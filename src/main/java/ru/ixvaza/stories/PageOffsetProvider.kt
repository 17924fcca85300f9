/*
 * Returns the pager's current page paired with its current offset fraction, read fresh on every
 * invocation.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
private class PageOffsetProvider(private val pagerState: PagerState) : () -> Pair<Int, Float> {
    override fun invoke(): Pair<Int, Float> {
        return pagerState.currentPage to pagerState.currentPageOffsetFraction
    }
}
