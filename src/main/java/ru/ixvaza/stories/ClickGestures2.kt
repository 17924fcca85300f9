package ru.ixvaza.stories

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import kotlin.coroutines.cancellation.CancellationException

// A release more than a tenth of the width to the right of the press is a swipe,
// a press held longer than 250 ms is a long press, anything else is a tap.
private suspend fun AwaitPointerEventScope.clickGestures2(
    onPress: () -> Unit,
    width: Int,
    onSwipe: () -> Unit,
    onLongPress: () -> Unit,
    onTap: () -> Unit,
    pressTime: MutableLongState,
    dragOffset: MutableState<Offset>,
) {
    // The loop never returns on its own, so it ends only when the enclosing pointer input
    // coroutine is cancelled.
    while (true) {
        try {
            // Reading in the Initial pass sees each event before child composables handle it.
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            when (event.type) {
                PointerEventType.Press -> {
                    pressTime.longValue = System.currentTimeMillis()
                    dragOffset.value = event.changes[0].position
                    onPress()
                }

                PointerEventType.Release -> {
                    // Only the first pointer is compared. With a width of 1080 the threshold is
                    // 108 px, and a leftward release never counts as a swipe.
                    if (event.changes[0].position.x - dragOffset.value.x > (width / 10).toFloat()) {
                        onSwipe()
                    } else if (System.currentTimeMillis() - pressTime.longValue > 250) {
                        onLongPress()
                    } else {
                        onTap()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Any other exception from the body, including out-of-range pointer lists, is reported as a
            // long press and the loop continues.
            onLongPress()
        }
    }
}
