/*
 * Draws an optional selector Surface behind a LazyColumn, both centred in one Box. Empty rows pad
 * both ends so that the list's first visible row lines up with the selector's middle row. Snapping
 * and a settle callback keep the wheel on whole rows.
 */
package com.ralderex.wheel_picker_compose.core

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.DpSize

/**
 * A wheel of [rowCount] rows of which [visibleItemCount] show at once; the row in the middle is the
 * chosen one. When a scroll settles, [onScrollFinished] gets that row's index and may answer an index
 * to scroll to instead.
 */
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    rowCount: Int,
    visibleItemCount: Int,
    size: DpSize,
    selectorProperties: SelectorProperties,
    onScrollFinished: (snappedIndex: Int) -> Int?,
    content: @Composable LazyItemScope.(index: Int) -> Unit,
) {
    val listState = rememberLazyListState(startIndex)
    // Rows split the height evenly: 150.dp with 5 visible rows gives 30.dp rows and a padding of
    // 2.
    val rowHeight = size.height / visibleItemCount
    // The list starts and ends with half a window of empty rows, so the first and last rows can
    // reach the middle; the middle row's index is then the first visible one.
    val padding = visibleItemCount / 2

    // Keyed on isScrollInProgress, the effect restarts each time scrolling starts or stops. It
    // also runs at first composition, so onScrollFinished is called once with the start position
    // before any scroll.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress) {
            // scrollToItem jumps without animation. The answered index works directly: with
            // padding 2 and first visible row 5, rows 5 to 9 show and row 7, which is index 5,
            // sits in the middle.
            onScrollFinished(listState.firstVisibleItemIndex)?.let { listState.scrollToItem(it) }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled().value) {
            Surface(
                modifier = Modifier.size(size.width, rowHeight),
                shape = selectorProperties.shape().value,
                color = selectorProperties.color().value,
                border = selectorProperties.border().value,
            ) {}
        }
        LazyColumn(
            modifier = Modifier.height(size.height).width(size.width),
            state = listState,
            flingBehavior = rememberSnapFlingBehavior(listState),
        ) {
            items(rowCount + padding * 2) { row ->
                val index = row - padding
                // Only the middle row is fully opaque; every other row is drawn at 0.6 alpha.
                Box(
                    modifier = Modifier.height(rowHeight).width(size.width)
                        .alpha(if (index == listState.firstVisibleItemIndex) 1f else 0.6f),
                    contentAlignment = Alignment.Center,
                ) {
                    // Padding rows have indexes outside 0 until rowCount and stay empty.
                    if (index in 0 until rowCount) content(index)
                }
            }
        }
    }
}
