/*
 * Lays out a swipeable row as three stacked layers: a full-width background, actions pinned to the
 * end, and the content on top. The background and actions layers report their measured widths to
 * the state. The content layer is dragged through the state's draggableState, and its drawn
 * position follows state.offset.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ru.ixvaza.compose.components.swipetoshowactionsanddelete

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@Composable
public fun TPSwipeToShowActionsAndDelete(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
    endAction: @Composable BoxScope.() -> Unit,
    state: TPSwipeToShowActionsAndDeleteState = rememberTPSwipeToShowActionsAndDeleteState(),
    backgroundColor: Color
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, so the fillMaxHeight layers
    // match that height.
    Box(
        modifier = modifier.height(IntrinsicSize.Max),
    ) {
        // The full row width goes to updateDeleteWidth each time the size changes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .onSizeChanged { state.updateDeleteWidth(it.width.toFloat()) }
                .fillMaxHeight(),
        )
        // There is no width modifier, so the actions' own width is what goes to
        // updateActionsWidth.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .onSizeChanged { state.updateActionsWidth(it.width.toFloat()) },
            contentAlignment = Alignment.Center,
        ) {
            endAction()
        }

        // This layer is drawn last, so it covers the others. For example, an offset of -120.4
        // draws it 120 px to the left, and an offset of 30 becomes 0.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                // the content is only ever shifted to the left
                .offset { IntOffset(state.offset.roundToInt().coerceAtMost(0), 0) }
                .anchoredDraggable(
                    state = state.draggableState,
                    orientation = Orientation.Horizontal,
                ),
        ) {
            // The content sits inside the offset box, so it moves with the drag.
            content()
        }
    }
}
