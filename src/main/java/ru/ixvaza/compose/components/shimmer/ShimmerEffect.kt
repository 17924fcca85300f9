/*
 * Adds an animated shimmer background to any modifier: a gradient band sweeps left to right across
 * the element and restarts each cycle. Its colors, band width and duration come from LocalShimmer.
 * The size measured in onGloballyPositioned is fed back as the sweep's end point.
 */
package ru.ixvaza.compose.components.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import shimmer.ShimmerParams

@Suppress("unused")
fun Modifier.shimmerEffect(shape: Shape = RectangleShape): Modifier = composed {
    // Starts at zero, so before the first layout pass the band only travels from -width to 0.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val params: ShimmerParams = LocalShimmer.current
    val shimmerWidthPx = with(LocalDensity.current) { params.width.toPx() }
    val transition = rememberInfiniteTransition(label = "shimmer transition")
    // Example: on a 100px-wide element with a 40px band, startX runs linearly from -40 to 100, so
    // the band enters fully off the left edge and leaves at the right edge.
    val startOffsetX by transition.animateFloat(
        initialValue = -shimmerWidthPx,
        targetValue = size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = params.durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer animation"
    )
    background(
        brush = Brush.horizontalGradient(
            colors = params.colors,
            startX = startOffsetX,
            endX = startOffsetX + shimmerWidthPx
        ),
        shape = shape
    ).onGloballyPositioned {
        // Storing the size changes the animation's target on the next recomposition.
        size = it.size
    }
}
