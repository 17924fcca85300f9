/*
 * Renders arbitrary Compose drawing into an offscreen ImageBitmap, then replays that bitmap into
 * other DrawScopes. drawIntoCache must run before drawCachedImage, which throws otherwise. The
 * bitmap and its Canvas are kept across calls and replaced only when a request is wider or taller
 * than the stored bitmap. cachedSize records the region that is currently valid.
 */
package ui.draw

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize

class CachedDrawer {
    /**
     * A single CanvasDrawScope is reused for every cache pass; its drawParams are pointed at the
     * cache canvas for the pass and restored afterwards.
     */
    private val drawScope = CanvasDrawScope()

    private var cachedImage: ImageBitmap? = null

    private var cachedCanvas: Canvas? = null

    private var cachedDensity: Density? = null

    private var cachedLayoutDirection: LayoutDirection = LayoutDirection.Ltr

    private var cachedSize: IntSize = IntSize.Zero

    private fun DrawScope.clearRect() {
        // The Clear blend mode erases pixels whatever the color, leaving the scope's area fully
        // transparent.
        drawRect(color = Color.Black, blendMode = BlendMode.Clear)
    }


    fun drawIntoCache(
        size: IntSize,
        density: Density,
        layoutDirection: LayoutDirection,
        block:  (DrawScope) -> Unit
    ) {
        cachedDensity = density
        cachedLayoutDirection = layoutDirection

        var targetImage = cachedImage
        var targetCanvas = cachedCanvas

        // Reuse the cached image and canvas if available; reallocate only if the
        // requested size has grown beyond the cached image
        if (
            targetImage == null ||
            targetCanvas == null ||
            size.width > targetImage.width ||
            size.height > targetImage.height
        ) {
            targetImage = ImageBitmap(size.width, size.height)
            targetCanvas = androidx.compose.ui.graphics.Canvas(targetImage)
            cachedImage = targetImage
            cachedCanvas = targetCanvas
        }

        // A smaller request keeps the larger bitmap. After a 200x100 pass, a 100x50 request reuses
        // it, then clears and draws only the top-left 100x50 area. drawCachedImage then copies
        // just that area.
        cachedSize = size
        val sizeAsFloats = size.toSize()

        drawScope.apply {
            with(drawParams) {
                val prevDensity = this.density
                val prevLayoutDirection = this.layoutDirection
                val prevCanvas = canvas
                val prevSize = this.size
                this.density = density
                this.layoutDirection = layoutDirection
                this.canvas = targetCanvas
                this.size = sizeAsFloats

                targetCanvas.enableZ()
                // Clearing is needed because a reused bitmap still holds the previous pass's
                // pixels.
                drawScope.clearRect()

                block(this@apply)

                targetCanvas.disableZ()

                // Restoring the previous params leaves the shared scope as it was, so no later
                // pass sees a stale canvas or size.
                this.density = prevDensity
                this.layoutDirection = prevLayoutDirection
                this.canvas = prevCanvas
                this.size = prevSize
            }
        }
        targetImage.prepareToDraw()
    }

    /**
     * Draws the content cached by [drawIntoCache] into [target].
     */
    fun drawCachedImage(target: DrawScope, alpha: Float, colorFilter: ColorFilter?) {
        val targetImage = cachedImage ?:
            throw IllegalStateException(
                "drawCachedImage must be invoked first before attempting to draw " +
                    "the result into another destination"
            )

        target.drawImage(
            targetImage, srcSize = cachedSize, alpha = alpha, colorFilter = colorFilter
        )
    }
}
