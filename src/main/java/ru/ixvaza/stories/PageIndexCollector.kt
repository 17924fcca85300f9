/*
 * Turns emitted page indexes into story events, comparing them with the shared pageIndex and
 * skipping one change after a click has set the muted flag.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import events.StoriesEvent
import kotlinx.coroutines.flow.FlowCollector

private class PageIndexCollector(
    private val pagerState: PagerState,
    private val onEvent: (StoriesEvent) -> Unit,
    private val pages: List<Any>,
    private val pageIndex: MutableIntState,
    private val muted: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Fires only while the stored index is not already that edge page.
        if (pagerState.currentPage == 0 && pageIndex.intValue != 0) {
            onEvent(StoriesEvent.FirstPageReached)
        } else if (pagerState.currentPage == pages.size - 1 && pageIndex.intValue != pages.size - 1) {
            onEvent(StoriesEvent.LastPageReached)
        }
        // A page change started by a click is not reported as a swipe.
        if (muted.value) {
            muted.value = false
        } else {
            if (pageIndex.intValue != value) {
                // Only a change of exactly one page counts: stored 2 and value 3 is forward,
                // stored 4 and value 3 is backward, and a larger jump reports nothing.
                if (pageIndex.intValue == value - 1) {
                    onEvent(StoriesEvent.SwipedForward)
                } else if (pageIndex.intValue == value + 1) {
                    onEvent(StoriesEvent.SwipedBackward)
                }
            }
            pageIndex.intValue = value
        }
    }
}
