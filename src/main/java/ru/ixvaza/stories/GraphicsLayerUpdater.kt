/*
 * Offsets the current page and the page before it sideways in their graphics layers as the pager
 * scrolls.
 */
package ru.ixvaza.stories

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope

@OptIn(ExperimentalFoundationApi::class)
private class GraphicsLayerUpdater(private val index: Int, private val pagerState: PagerState):
    (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        with(graphicsLayer) {
            if (index == pagerState.currentPage) {
                // Only a positive distance moves the current page: 0.25 on a 400 px wide page
                // gives translationX 100.
                pagerState.getOffsetDistanceInPages(index).takeIf { it > 0 }
                    ?.let { offsetFraction ->
                        translationX = size.width * (offsetFraction)
                    }
            }
            if (index == pagerState.currentPage - 1) {
                // Here a distance of -0.25 on a 400 px wide page gives translationX 300.
                pagerState.getOffsetDistanceInPages(index + 1).takeIf { it < 0 }
                    ?.let { offsetFraction ->
                        translationX = size.width * (1 + offsetFraction)
                    }
            }
        }
    }
}
