/*
 * Compose modifier helpers: one paints an angled linear gradient behind content, the other runs a
 * callback when focus leaves an element.
 */
package ru.ixvaza.compose.components.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

// Заливка фона линейным градиентом под углом angle (в градусах).
fun Modifier.gradientBackground(colors: List<Color>, angle: Float) = drawBehind {
    val angleRad = angle / 180f * PI
    val x = cos(angleRad).toFloat()
    val y = sin(angleRad).toFloat()
    // The end point lies half the diagonal from the center along the angle, clamped to the bounds
    // with y flipped, so angles turn counterclockwise on screen; the start mirrors it through the
    // center.
    val length = sqrt(size.width.pow(2) + size.height.pow(2)) / 2f
    val offset = Offset(x * length, y * length)
    val from = center + offset

    val right = min(from.x.coerceAtLeast(0f), size.width)
    // For 100x50, angle 0 gives end (100,25) and start (0,25), left to right; angle 90 gives end
    // (50,0) and start (50,50), bottom to top.
    val bottom = size.height - min(from.y.coerceAtLeast(0f), size.height)
    val end = Offset(right, bottom)

    drawRect(
        brush = Brush.linearGradient(
            colors = colors,
            start = Offset(x = size.width, y = size.height) - end,
            end = end,
        ),
        size = size
    )
}

fun Modifier.onFocusRemoved(block: () -> Unit) = then(Modifier.composed {
    var focused by remember { mutableStateOf(false) }

    // hasFocus also counts focused children; block runs only when focus goes from held to lost.
    Modifier.onFocusChanged(remember(block) {
        { focusState: FocusState ->
            if (!focusState.hasFocus && focused) block()
            // The state is updated after the check, so the check compares against the previous
            // value.
            focused = focusState.hasFocus
        }
    })
})
