/*
 * Detects multi-pointer pan, zoom and rotation and reports them to a callback as changes per
 * event. The modifier installs a pointerInput block that runs awaitTransformGestures. For each
 * gesture, that function adds up motion until it passes the touch slop. After that, each event
 * sends the centroid and the pan, zoom and rotation changes to onGesture, and moved pointers are
 * consumed. A false result from onGesture, a change consumed elsewhere, or all pointers lifting
 * ends the gesture.
 */
package ru.ixvaza.compose.utils

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Changing key restarts the pointerInput block, dropping any gesture in progress.
 */
fun Modifier.detectTransformGestures(
    key: Any = Unit,
    panZoomLock: Boolean = false,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Boolean
): Modifier = this.then(pointerInput(key) {
    awaitTransformGestures(panZoomLock, onGesture)
})

suspend fun PointerInputScope.awaitTransformGestures(
    panZoomLock: Boolean,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Boolean
) {
    // Each pass handles one gesture, so the accumulators below start fresh every time.
    awaitEachGesture {
        val touchSlop = viewConfiguration.touchSlop
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        var lockedToPanZoom = false
        var gestureAccepted = true

        // With requireUnconsumed set to false, a down already consumed by another handler still
        // starts a gesture.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            val canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                // Accumulate motion until any of zoom, rotation or pan exceeds the touch slop
                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange

                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    // Zoom and rotation become pixel distances so that they can be compared with
                    // touchSlop. For example, zoom 1.1 over a 100 px centroid gives 10 px, and 5
                    // degrees gives π·5·100/180 ≈ 8.7 px.
                    val zoomMotion = kotlin.math.abs(1 - zoom) * centroidSize
                    val rotationMotion =
                        kotlin.math.abs(kotlin.math.PI.toFloat() * rotation * centroidSize / 180f)
                    val panMotion = pan.getDistance()

                    if (zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                        pastTouchSlop = true
                        // The lock is decided once, when the slop is crossed, and then zeroes the
                        // reported rotation for the rest of the gesture.
                        lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    }
                }

                if (pastTouchSlop) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                    // With no change the callback is skipped, so gestureAccepted keeps its last
                    // value.
                    if (effectiveRotation != 0f ||
                        zoomChange != 1f ||
                        panChange != Offset.Zero
                    ) {
                        gestureAccepted = onGesture(
                            centroid,
                            panChange,
                            zoomChange,
                            effectiveRotation
                        )
                    }
                    // A rejected event stays unconsumed for other handlers, and the loop then
                    // exits.
                    if (gestureAccepted) {
                        event.changes.forEach {
                            if (it.positionChanged()) {
                                it.consume()
                            }
                        }
                    }
                }
            }
        } while (!canceled && gestureAccepted && event.changes.any { it.pressed })
    }
}
