/*
 * Lays out a horizontally scrolling row of tabs with an underline indicator that follows the
 * selected tab. TPScrollableTabRow measures each tab at its own width and places them left to
 * right with edge padding and fixed spacing. It records a TabPosition for each tab, then passes
 * that list to the indicator and to TPScrollableTabData. tabIndicatorOffset turns one TabPosition
 * into a bottom-aligned modifier whose offset and width animate.
 */
package ru.ixvaza.compose.components.tabs

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.ixvaza.compose.theme.AppTheme
import kotlin.math.max

/**
 * Shared by the offset and width animations so the indicator moves and resizes in step over 250
 * ms.
 */
val indicatorAnimationSpec: FiniteAnimationSpec<Dp> = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing,
)

/**
 * The default indicator indexes tabPositions by selectedTabIndex, so the index must be within the
 * tab count.
 */
@Composable
fun TPScrollableTabRow(
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(0),
    selectedTabIndex: Int,
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowPadding,
    tabSpacing: Dp = 20.dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = @Composable { tabPositions ->
        TabRowDefaults.Indicator(
            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
            height = 2.dp,
            color = AppTheme.colors.accent,
        )
    },
    tabs: @Composable () -> Unit,
) {
    Box(modifier = modifier) {
        val coroutineScope = rememberCoroutineScope()
        // Rebuilt only when the scroll state or coroutine scope changes, so the same instance
        // receives every layout pass.
        val tabData = remember(state, coroutineScope) {
            TPScrollableTabData(state, coroutineScope)
        }
        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(state)
                .selectableGroup()
                .clipToBounds(),
        ) { constraints ->
            val edgePaddingPx = edgePadding.roundToPx()
            val tabSpacingPx = tabSpacing.roundToPx()
            // Dropping minWidth lets each tab take its own content width instead of being
            // stretched to the row's minimum.
            val tabConstraints = constraints.copy(minWidth = 0)
            val tabPlaceables = subcompose(TPTabSlots.Tabs, tabs).map { it.measure(tabConstraints) }
            // Two edge paddings plus one spacing between each adjacent pair; e.g. 16 px padding,
            // 20 px spacing and tabs 100, 80, 120 px give 32 + 40 + 300 = 372 px.
            var layoutWidth = edgePaddingPx * 2 + (tabPlaceables.size - 1) * tabSpacingPx
            var layoutHeight = 0
            tabPlaceables.forEach { measurable ->
                layoutWidth += measurable.width
                layoutHeight = max(layoutHeight, measurable.height)
            }
            layout(layoutWidth, layoutHeight) {
                var x = edgePaddingPx
                val tabPositions = mutableListOf<TabPosition>()
                // Continuing the example, tabs land at x = 16, 136 and 236, and the last ends at
                // 356, leaving 16 px of trailing padding.
                tabPlaceables.forEachIndexed { index, placeable ->
                    placeable.placeRelative(x, 0)
                    tabPositions.add(
                        TabPosition(
                            left = x.toDp(),
                            width = placeable.width.toDp(),
                        )
                    )
                    x += placeable.width
                    // No spacing after the last tab, matching the count used for layoutWidth.
                    if (index < tabPlaceables.lastIndex) x += tabSpacingPx
                }
                // Subcomposed during placement because it needs the positions gathered above;
                // measured at the full row size so it can position itself with its own offset.
                subcompose(TPTabSlots.Indicator) { indicator(tabPositions) }
                    .map { it.measure(Constraints.fixed(layoutWidth, layoutHeight)) }
                    .forEach { it.placeRelative(x = 0, y = 0) }
                // Called on every placement pass with the current selection, after the positions
                // are known.
                tabData.onLaidOut(
                    density = this@SubcomposeLayout,
                    beforeContentPadding = edgePaddingPx,
                    tabPositions = tabPositions,
                    selectedTab = selectedTabIndex,
                )
            }
        }
    }
}

fun Modifier.tabIndicatorOffset(tabPosition: TabPosition): Modifier =
    composeTabIndicatorOffset(tabPosition)

/**
 * composed gives each modified element its own animation state, since animateDpAsState must run
 * inside composition.
 */
private fun Modifier.composeTabIndicatorOffset(tabPosition: TabPosition): Modifier = composed(
    inspectorInfo = debugInspectorInfo {},
) {
    // Spanning the full row and anchoring to the bottom-left makes the offset measure from the
    // row's left edge, matching TabPosition.left.
    val fullWidth = Modifier
        .fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
    val currentTabWidth by animateDpAsState(
        targetValue = tabPosition.width,
        animationSpec = indicatorAnimationSpec,
    )
    val indicatorOffset by animateDpAsState(
        targetValue = tabPosition.left,
        animationSpec = indicatorAnimationSpec,
    )
    fullWidth
        .offset(x = indicatorOffset, y = 0.dp)
        .width(currentTabWidth)
}
