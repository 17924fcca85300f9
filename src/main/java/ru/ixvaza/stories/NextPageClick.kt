/*
 * Handles a click that moves the pager forward one page: it reports the click, raises the shared
 * muted flag so the page-index collector does not count the change as a swipe, records the target
 * index and animates the scroll over 800 ms.
 */
package ru.ixvaza.stories

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import events.StoriesEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NextPageClick(
    private val pagerState: PagerState,
    private val onEvent: (StoriesEvent) -> Unit,
    private val scope: CoroutineScope,
    private val muted: MutableState<Boolean>,
    private val pageIndex: MutableIntState,
) : () -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke() {
        // Clicks made while a scroll is running are ignored entirely, so no second animation is
        // launched.
        if (!pagerState.isScrollInProgress) {
            onEvent(StoriesEvent.NextClicked)
            muted.value = true
            scope.launch {
                pageIndex.intValue = pagerState.currentPage + 1
                pagerState.animateScrollToPage(
                    page = pagerState.currentPage + 1,
                    pageOffsetFraction = 0f,
                    animationSpec = tween(durationMillis = 800),
                )
            }
        }
    }
}
