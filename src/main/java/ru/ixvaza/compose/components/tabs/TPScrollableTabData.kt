package ru.ixvaza.compose.components.tabs

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the scroll state of TPScrollableTabRow and scrolls it to the selected tab.
 */
internal class TPScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Starts as null so the first layout always scrolls to the selected tab.
     */
    private var lastLaidOutIndex: Int? = null

    fun onLaidOut(
        density: Density,
        beforeContentPadding: Int,
        tabPositions: List<TabPosition>,
        selectedTab: Int
    ) {
        // Animate if the new tab is different from the old tab, or this is called for
        // the first time.
        if (lastLaidOutIndex != selectedTab) {
            lastLaidOutIndex = selectedTab
            // The index is recorded before this return, so an out-of-range index is not retried
            // until the selection changes.
            val selectedTabPosition = tabPositions.getOrNull(selectedTab) ?: return
            // `tabPositions` are calculated from a 0-offset, so the row width is adjusted
            // by beforeContentPadding.
            val adjustedTabRowWidth = with(density) {
                beforeContentPadding + tabPositions.last().right.roundToPx()
            }
            // The visible width is the full content width minus the maximum scroll.
            val frameWidth = adjustedTabRowWidth - scrollState.maxValue
            val scrollOffset = with(density) {
                val tabOffset = selectedTabPosition.left.roundToPx()
                val scrollerCenter = frameWidth / 2
                val tabWidth = selectedTabPosition.width.roundToPx()
                // For example, a tab at 300px that is 100px wide, in a 400px frame: 300 - (200 -
                // 50) = 150.
                val centeredTabOffset = tabOffset - (scrollerCenter - tabWidth / 2)
                val availableSpace = (adjustedTabRowWidth - frameWidth).coerceAtLeast(0)
                // Clamp the offset to the scrollable range so edge tabs do not over-scroll.
                centeredTabOffset.coerceIn(0, availableSpace)
            }
            if (scrollState.value != scrollOffset) {
                coroutineScope.launch {
                    scrollState.animateScrollTo(
                        scrollOffset,
                        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
                    )
                }
            }
        }
    }
}
