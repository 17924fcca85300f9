/*
 * Detects vertical drags and upward swipes in Compose pointer input. detectSwipeUp runs
 * detectVerticalDragGestures, which waits for a first down and then calls
 * awaitVerticalPointerSlopOrCancellation until vertical travel passes the touch slop. After that,
 * verticalDrag follows the rest of the drag, and each change goes to onSwipe. While waiting for
 * the slop, only the y component counts, and tracking moves to another pressed pointer if the
 * tracked one lifts.
 */
package ru.ixvaza.compose.utils

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import gestures.TouchSlopCalculator
import kotlin.math.abs
import kotlin.math.sign

// Measures and trims drag offsets along the vertical axis only
private val touchSlopCalculator = object : TouchSlopCalculator {
    override fun adjust(offset: Offset, touchSlop: Float): Offset {
        // Pulls the offset toward zero by the slop: y=30 with slop 8 gives 22, and y=-30 gives
        // -22.
        val vmp = offset.y - sign(offset.y) * touchSlop
        return Offset(offset.x, vmp)
    }

    override fun magnitude(offset: Offset): Float {
        return abs(offset.y)
    }
}

suspend fun AwaitPointerEventScope.awaitVerticalPointerSlopOrCancellation(
    pointerId: PointerId,
    onPointerSlopReached: (PointerInputChange, Float) -> Unit
): PointerInputChange? {
    val slopCalculator = touchSlopCalculator

    // Returns null at once if the tracked pointer is missing from the current event or is no
    // longer pressed.
    if (currentEvent.isPointerUp(pointerId)) {
        return null // The pointer has already been lifted, so the gesture is canceled
    }

    val touchSlop = viewConfiguration.touchSlop
    var pointer: PointerId = pointerId
    var totalPosition: Offset = Offset.Zero

    while (true) {
        val canceled: Boolean
        val event = awaitPointerEvent()

        // If the tracked pointer disappears from the event, the gesture ends without a drag.
        val dragEvent = event.changes.firstOrNull { it.id == pointer } ?: return null
        when {
            dragEvent.isConsumed -> {
                canceled = true
            }

            dragEvent.changedToUpIgnoreConsumed() -> {
                val otherDown = event.changes.firstOrNull { it.pressed }
                if (otherDown == null) {
                    // This is the last "up"
                    canceled = true
                } else {
                    // Switches to the other pressed pointer and keeps the accumulated
                    // totalPosition.
                    pointer = otherDown.id
                    continue
                }
            }

            else -> {
                val currentPosition = dragEvent.position
                val distance: Offset = currentPosition - dragEvent.previousPosition
                val newTotal = totalPosition + distance
                totalPosition = newTotal

                // Only y counts, so purely horizontal movement never reaches the slop.
                if (slopCalculator.magnitude(totalPosition) < touchSlop) {
                    // Verify that nothing else consumed the drag event
                    awaitPointerEvent(pass = PointerEventPass.Final)
                    // If the change is consumed by now, another handler consumed it
                    // in its callbacks.
                    canceled = dragEvent.isConsumed
                } else {
                    val postSlop: Offset =
                        slopCalculator.adjust(totalPosition, touchSlop)
                    // The callback must consume the change to accept the drag. If it doesn't, the
                    // total resets and another full slop of travel is needed.
                    onPointerSlopReached(dragEvent, postSlop.y)
                    if (dragEvent.isConsumed) {
                        return dragEvent
                    }
                    totalPosition = Offset.Zero
                    canceled = false
                }
            }
        }

        if (canceled) {
            return null
        }
    }
}


fun Modifier.detectSwipeUp(slop: Int, onSwipeUp: () -> Unit): Modifier = then(
    Modifier.pointerInput(onSwipeUp) {
        // Pointer of the gesture that has already reported a swipe up
        var swipedFor: PointerId? = null
        // swipedFor lives outside awaitEachGesture, so it survives between gestures. A new gesture
        // fires again only if its down has a different pointer id.
        detectVerticalDragGestures(
            onSwipe = { down, change, over ->
                if (down.id == swipedFor) {
                    // This gesture has already reported its swipe up
                } else if (over <= -viewConfiguration.touchSlop) {
                    // over is the post-slop y on the first report and a per-move y delta
                    // afterwards. A value of -touchSlop or less means at least one more slop of
                    // upward movement.
                    swipedFor = down.id
                    onSwipeUp()
                } else if ((down.position - change.position).y >= slop.toFloat()) {
                    // This measures upward travel since the down: down y=500 and change y=420 give
                    // 80, which fires when slop is 60.
                    swipedFor = down.id
                    onSwipeUp()
                }
            },

            )
    }
)


suspend fun PointerInputScope.detectVerticalDragGestures(
    onOffset: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    onSwipe: (PointerInputChange, PointerInputChange, Float) -> Unit
) {
    awaitEachGesture {
        // Consumed downs also start tracking, so the swipe still works over children that consume
        // the down.
        val down = awaitFirstDown(requireUnconsumed = false)
        var over = 0f

        // Consuming here is what makes the slop wait return the change instead of resetting.
        val drag = awaitVerticalPointerSlopOrCancellation(down.id) { change, newOver ->
            change.consume()
            over = newOver
        }
        if (drag != null) {
            onOffset(drag.position)
            onSwipe(down, drag, over)
            // verticalDrag returns true when the pointers lift normally and false when the drag is
            // canceled, which selects onDragEnd or onDragCancel.
            if (verticalDrag(
                    drag.id,
                    onDrag = {
                        onSwipe(down, it, it.positionChange().y)
                        it.consume()
                    }
                )
            ) {
                onDragEnd()
            } else {
                onDragCancel()
            }
        }
    }
}


fun PointerEvent.isPointerUp(pointerId: PointerId): Boolean {
    // This is also true when the pointer is absent from changes, because null is not equal to
    // true.
    return changes.firstOrNull { it.id == pointerId }?.pressed != true
}
