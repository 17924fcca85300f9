/*
 * Handles a click that moves the pager back one page: it reports the click, raises the shared
 * muted flag, records the target index and animates the scroll over 800 ms.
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

internal class PreviousPageClick(
    private val pagerState: PagerState,
    private val onEvent: (StoriesEvent) -> Unit,
    private val pageCount: Int,
    private val scope: CoroutineScope,
    private val muted: MutableState<Boolean>,
    private val pageIndex: MutableIntState,
) : () -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke() {
        if (!pagerState.isScrollInProgress) {
            onEvent(StoriesEvent.PreviousClicked)
            // On the first page of a multi-page pager the click is reported but nothing else
            // happens; with a single page the muted flag is still set, yet no scroll starts.
            if (pageCount != 1 && pagerState.currentPage == 0) return
            muted.value = true
            if (pageCount != 1) {
                scope.launch {
                    pageIndex.intValue = pagerState.currentPage - 1
                    pagerState.animateScrollToPage(
                        page = pagerState.currentPage - 1,
                        pageOffsetFraction = 0f,
                        animationSpec = tween(durationMillis = 800),
                    )
                }
            }
        }
    }
}
