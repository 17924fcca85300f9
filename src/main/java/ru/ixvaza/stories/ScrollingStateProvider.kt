/*
 * Returns whether the pager is currently scrolling, reading the state afresh on every invocation.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
private class ScrollingStateProvider(private val pagerState: PagerState) : () -> Boolean {
    override fun invoke(): Boolean {
        return pagerState.isScrollInProgress
    }
}
