/*
 * Draws a black dimming layer over a Box's content, leaving a rounded-rect hole around the targets
 * currently being shown. While the state's current keys are non-empty, the registered targets are
 * filtered to those keys and their bounds are merged into one rectangle. A black layer is then
 * painted outside that rectangle, with its alpha taken from the state's progress. The layer also
 * takes clicks, so taps never reach the content underneath while the showcase is visible.
 */
package ru.ixvaza.compose.components.showcase

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
fun TPShowcase(
    modifier: Modifier = Modifier,
    showcaseState: TPShowcaseState,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier) {
        content()

        // The overlay is composed only while some key is active; otherwise the Box shows its
        // content alone.
        if (showcaseState.currentShowcaseKeys.isNotEmpty()) {
            val interactionSource = remember { MutableInteractionSource() }
            // matchParentSize sizes the layer to the Box without changing the Box's measured size.
            // The empty onClick with null indication swallows taps over the whole area and shows
            // no ripple.
            val backgroundModifier = Modifier
                .matchParentSize()
                .clickable(interactionSource = interactionSource, indication = null, onClick = {})


            val targetsState = showcaseState.targets
            val currentShowcaseKeysState = showcaseState.currentShowcaseKeys

            // The result is recomputed only when the targets or keys objects change, compared by
            // equality. Filtering keeps the order of the targets map's values.
            val filteredTargets = remember(targetsState, currentShowcaseKeysState) {
                showcaseState.targets.values.filter { showcaseState.currentShowcaseKeys.contains(it.key) }
            }

            TPShowcaseTargetArea(
                modifier = backgroundModifier,
                targets = filteredTargets,
                progress = showcaseState.progress,
                config = showcaseState.config
            )
        }
    }
}

@Composable
private fun TPShowcaseTargetArea(
    modifier: Modifier = Modifier,
    targets: List<ShowcaseTarget>,
    progress: Float,
    config: ShowcaseConfig,
) {
    // The shift holds the layer fully transparent for the first part of the progress. For example,
    // progress 0.5 gives alpha 0.3, progress 0.1 gives 0, and progress 1 gives 0.8.
    val alpha = (progress - 0.2f).coerceAtLeast(0f)
    val bounds = remember(targets) { unionBounds(targets) }

    Canvas(modifier = modifier) {
        val path = roundedRectPath(this, bounds, config)

        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // layer.
        val save = drawContext.size
        drawContext.canvas.save()
        // Difference clipping paints everywhere except inside the path, which is what leaves the
        // target area uncovered.
        drawContext.transform.clipPath(path, ClipOp.Difference)
        drawRect(
            color = targetColor.copy(alpha = alpha),
            blendMode = BlendMode.SrcOver
        )
        drawContext.canvas.restore()
        drawContext.size = save
    }
}

private val targetColor = Color.Black

/**
 * Needs a DrawScope so the config's corner Dp values can be turned into pixels at the current
 * density.
 */
private fun roundedRectPath(drawScope: DrawScope, targetBounds: Rect, config: ShowcaseConfig): Path {
    val path = Path()
    with(drawScope) {
        path.addRoundRect(
            RoundRect(
                left = targetBounds.left,
                top = targetBounds.top,
                right = targetBounds.right,
                bottom = targetBounds.bottom,
                topLeftCornerRadius = CornerRadius(config.topLeft.toPx()),
                topRightCornerRadius = CornerRadius(config.topRight.toPx()),
                bottomRightCornerRadius = CornerRadius(config.bottomRight.toPx()),
                bottomLeftCornerRadius = CornerRadius(config.bottomLeft.toPx())
            )
        )
    }
    return path
}

// Smallest rect that contains the bounds of all targets.
private fun unionBounds(targets: List<ShowcaseTarget>): Rect {
    // With no matching targets the hole is zero-sized, so the whole area is dimmed.
    if (targets.isEmpty()) return Rect.Zero
    if (targets.size == 1) return targets.first().bounds

    var minX = targets.first().bounds.left
    var minY = targets.first().bounds.top
    var maxX = targets.first().bounds.right
    var maxY = targets.first().bounds.bottom

    // The first target seeds the bounds, so the loop starts at index 1. For example, (0,0,10,10)
    // and (5,20,15,30) merge to (0,0,15,30).
    for (i in 1..targets.lastIndex) {
        val b = targets[i].bounds
        minX = minOf(minX, b.left)
        minY = minOf(minY, b.top)
        maxX = maxOf(maxX, b.right)
        maxY = maxOf(maxY, b.bottom)
    }

    return Rect(minX, minY, maxX, maxY)
}
