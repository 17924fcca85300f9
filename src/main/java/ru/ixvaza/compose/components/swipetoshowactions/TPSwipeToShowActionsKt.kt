/*
 * Lays out a row whose content can be dragged left to uncover an action drawn behind it at the end
 * edge. The action box reports its measured width to the shared state, which turns that width into
 * the visible anchor. Both boxes attach the same draggable state, so a drag on either one moves
 * the content, whose offset is read back from that state.
 */
@file:JvmName("TPSwipeToShowActionsKt")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ru.ixvaza.compose.components.swipetoshowactions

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
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@Composable
public fun TPSwipeToShowActions(
    modifier: Modifier = Modifier,
    state: TPSwipeToShowActionsState = rememberTPSwipeToShowActionsState(),
    content: @Composable BoxScope.() -> Unit,
    endAction: @Composable BoxScope.() -> Unit,
) {
    // Max intrinsic height lets both children fill the height of the taller one.
    Box(
        modifier = modifier.height(IntrinsicSize.Max),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the content, so it is drawn beneath it and shows only where the content
        // has moved away.
        Box(
            modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight().onSizeChanged { size ->
                state.updateActionWidth(size.width.toFloat())
            }.anchoredDraggable(state = state.draggableState, orientation = Orientation.Horizontal),
            contentAlignment = Alignment.Center,
        ) { endAction() }
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight().offset {
                // Content slides left, never further than the width of the revealed action.
                val offset = state.offset.roundToInt()
                // For example, with a 120 px action an offset of -150.4 rounds to -150 and is
                // clamped to -120, while 5 becomes 0.
                IntOffset(x = offset.coerceIn(minimumValue = -state.actionWidth.toInt(), maximumValue = 0), y = 0)
            }.anchoredDraggable(state = state.draggableState, orientation = Orientation.Horizontal),
            contentAlignment = Alignment.TopStart,
        ) { content() }
    }
}
