/*
 * Reports a page-edge event when the pager is moved more than a tenth of a page past the second
 * page toward the first, or past the second-to-last page toward the last.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import events.StoriesEvent
import kotlinx.coroutines.flow.FlowCollector

private class PageOffsetCollector(
    private val onEvent: (StoriesEvent) -> Unit,
    @OptIn(ExperimentalFoundationApi::class) private val pagerState: PagerState,
) : FlowCollector<Pair<Int, Float>> {
    override suspend fun emit(value: Pair<Int, Float>) {
        if (value.first == 1 && value.second < -0.1) {
            onEvent(StoriesEvent.PageEdge)
        } else if (value.first == pagerState.pageCount - 2 && value.second > 0.1) {
            onEvent(StoriesEvent.PageEdge)
        }
    }
}
