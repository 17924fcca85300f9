/*
 * Holds the vertical offset of a product card that moves between four anchored positions and keeps
 * it in step with a scrollable content area. Drags, nested-scroll deltas and animation frames all
 * change the card through draggableState, which clamps each move to the anchor range.
 * currentState, intOffset and anchoredProgress are derived from the offset and anchors and
 * recompute when either changes. The nested scroll connection lets the card take upward drags and
 * flings before the content does, and settles the card with a spring after a fling. A NaN offset
 * means no position yet; updateAnchors or animateToAnchor replaces it with the slider position.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.spring
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.flow.channelFlow
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * initialOffset defaults to NaN, which every reader treats as the slider position until a real
 * offset is set.
 */
@OptIn(ExperimentalFoundationApi::class)
class ProductCardLayoutState(
    initialOffset: Float = Float.NaN,
    topBarOffset: Float = 0f,
    sliderOffset: Float = 0f,
    hiddenOffset: Float = 0f,
    density: Density,
    private val contentScrollable: ScrollableState
) {
    /**
     * Kept in snapshot state so derived values recompute when updateAnchors swaps the set;
     * EXPANDED is always at 0.
     */
    private var anchors: DraggableAnchors<ProductCardLayoutAnchor> by mutableStateOf(
        value = DraggableAnchors {
            ProductCardLayoutAnchor.EXPANDED at 0f
            ProductCardLayoutAnchor.TOPBAR at topBarOffset
            ProductCardLayoutAnchor.SLIDER at sliderOffset
            ProductCardLayoutAnchor.HIDDEN at hiddenOffset
        }
    )

    /**
     * Checks run in order. With topBar 100 and hidden 900, offset 50 gives TOPBAR, 300 gives
     * SLIDER and 900 gives HIDDEN. A NaN offset fails every comparison and yields SLIDER. The
     * lambda runs lazily, so reading offset, which is declared later, is fine once construction
     * ends.
     */
    val currentState: ProductCardLayoutAnchor by derivedStateOf {
        when {
            offset.floatValue <= 0f -> ProductCardLayoutAnchor.EXPANDED
            offset.floatValue <= anchors.positionOf(ProductCardLayoutAnchor.TOPBAR) -> ProductCardLayoutAnchor.TOPBAR
            offset.floatValue >= anchors.positionOf(ProductCardLayoutAnchor.HIDDEN) -> ProductCardLayoutAnchor.HIDDEN
            else -> ProductCardLayoutAnchor.SLIDER
        }
    }

    /**
     * Used both to project where a fling would stop and to run the upward-fling decay.
     */
    private val decaySpec: DecayAnimationSpec<Float> = splineBasedDecay(density)
    private val animationSpec: SpringSpec<Float> = spring(stiffness = 200f)
    /**
     * Only drives frames: it is snapped to the current offset before each animation, and the
     * differences between its frames are sent to draggableState as deltas.
     */
    private val animatable: Animatable<Float, AnimationVector1D> = Animatable(0f, 1f)

    private val offset: MutableFloatState = mutableFloatStateOf(initialOffset)

    /**
     * Falls back to the rounded slider anchor while the offset is NaN.
     */
    val intOffset: Int by derivedStateOf {
        if (offset.floatValue.isNaN()) anchors.positionOf(ProductCardLayoutAnchor.SLIDER).roundToInt()
        else offset.floatValue.roundToInt()
    }

    /**
     * Each delta is clamped to the outermost anchors. While the offset is NaN the sum stays NaN,
     * because coerceIn leaves NaN unchanged, so deltas have no effect.
     */
    val draggableState: DraggableState = DraggableState {
        offset.floatValue = (offset.floatValue + it)
            .coerceIn(
                minimumValue = anchors.minAnchor(),
                maximumValue = anchors.maxAnchor()
            )
    }

    /**
     * Structural equality means readers are notified only when the anchor pair or the integer
     * percentage changes.
     */
    val anchoredProgress: AnchoredProgress by derivedStateOf(structuralEqualityPolicy()) {
        val offsetValue = offset.floatValue
        val closestAnchor = closestAnchor(anchors, offsetValue)
        when {
            offsetValue.isNaN() -> AnchoredProgress(
                startAnchor = ProductCardLayoutAnchor.SLIDER,
                endAnchor = ProductCardLayoutAnchor.SLIDER,
                progress = 100
            )

            // An offset exactly on an anchor reports that anchor as both ends at 100 percent.
            offsetValue == anchors.positionOf(closestAnchor) -> AnchoredProgress(
                startAnchor = closestAnchor,
                endAnchor = closestAnchor,
                progress = 100
            )

            else -> {
                // Picks the segment that holds the offset. With topBar 100 and slider 500, offset
                // 300 gives TOPBAR to SLIDER and a progress of (300 - 100) / 400 * 100 = 50.
                val (startAnchor, endAnchor) = when {
                    offsetValue <= anchors.positionOf(ProductCardLayoutAnchor.TOPBAR) -> {
                        ProductCardLayoutAnchor.EXPANDED to ProductCardLayoutAnchor.TOPBAR
                    }

                    offsetValue <= anchors.positionOf(ProductCardLayoutAnchor.SLIDER) -> {
                        ProductCardLayoutAnchor.TOPBAR to ProductCardLayoutAnchor.SLIDER
                    }

                    else -> {
                        ProductCardLayoutAnchor.SLIDER to ProductCardLayoutAnchor.HIDDEN
                    }
                }

                val startOffset = anchors.positionOf(startAnchor)
                val endOffset = anchors.positionOf(endAnchor)
                // Equal anchors would divide by zero, so the segment counts as complete.
                if (startOffset == endOffset) return@derivedStateOf AnchoredProgress(startAnchor, endAnchor, progress = 100)

                AnchoredProgress(
                    startAnchor = startAnchor,
                    endAnchor = endAnchor,
                    progress = ((offsetValue - startOffset) / (endOffset - startOffset) * 100).toInt()
                        .coerceIn(0, 100)
                )
            }
        }
    }

    val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        // Acts only on an upward fling (negative y) while the card is below fully expanded. Each
        // decay frame moves the card until intOffset reaches 0, then scrolls the content by the
        // frame's size. It returns the whole velocity so the child gets no fling of its own.
        override suspend fun onPreFling(available: Velocity): Velocity {
            val availableY = available.y
            if (offset.floatValue.isNaN()) return Velocity.Zero
            val offsetValue = offset.floatValue
            if (availableY < 0 && offsetValue > 0f) {
                // Stopping and snapping make the decay start from the card's real position, so the
                // first frame delta is not a jump.
                animatable.stop()
                animatable.snapTo(offsetValue)

                // Deltas move the card until it is fully expanded, then scroll the content
                channelFlow<Float> {
                    animateDecay(animatable, availableY) { trySend(it) }
                }
                    .collect {
                        if (intOffset <= 0) contentScrollable.scrollBy(abs(it))
                        else draggableState.dispatchRawDelta(it)
                    }

                return available
            }
            return Velocity.Zero
        }

        // Projects the fling's stopping point with the decay spec, clamps it, and settles
        // according to the anchor nearest that point.
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            val availableY = available.y
            if (offset.floatValue.isNaN()) return Velocity.Zero

            val offsetValue = offset.floatValue
            val targetOffset = decaySpec
                .calculateTargetValue(offsetValue, availableY)
                .coerceIn(
                    minimumValue = anchors.minAnchor(),
                    maximumValue = anchors.maxAnchor()
                )
            val closestAnchor = closestAnchor(anchors, targetOffset)
            // Pick where the fling settles, based on the anchor closest to the projected offset
            val target = when (closestAnchor) {
                // A projected position near EXPANDED is used as is, so the card can stop between 0
                // and the top bar.
                ProductCardLayoutAnchor.EXPANDED -> targetOffset

                ProductCardLayoutAnchor.TOPBAR -> anchors.positionOf(closestAnchor)

                else -> {
                    val sliderOffset = anchors.positionOf(ProductCardLayoutAnchor.SLIDER)
                    val hiddenOffset = anchors.positionOf(ProductCardLayoutAnchor.HIDDEN)
                    when {
                        // A fling that starts above the slider and is projected past it stops at
                        // the slider.
                        offsetValue < sliderOffset -> sliderOffset

                        // With no velocity, the card returns to the slider within the first third
                        // of the slider-to-hidden gap and hides beyond it. With slider 500 and
                        // hidden 900, 600 snaps back and 700 hides.
                        availableY == 0f -> {
                            if (offsetValue <= sliderOffset + (hiddenOffset - sliderOffset) / 3) {
                                sliderOffset
                            } else {
                                hiddenOffset
                            }
                        }

                        else -> anchors.positionOf(closestAnchor)
                    }
                }
            }

            // Snapping to the current offset makes the spring's first frame delta start from where
            // the card is.
            animatable.stop()
            animatable.snapTo(offsetValue)
            if (offsetValue == target) return available
            animateTo(animatable, target, availableY) { draggableState.dispatchRawDelta(it) }
            return available
        }

        // Upward drags move the card first. Only the part that fits in the anchor range is
        // reported as consumed, and the child gets the rest. At the minimum anchor clampDelta
        // gives 0, so the content scrolls.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val dragAmount = available.y
            if (dragAmount < 0f && source == NestedScrollSource.Drag) {
                val clampedDelta = clampDelta(dragAmount)
                draggableState.dispatchRawDelta(clampedDelta)
                return available.copy(y = clampedDelta)
            }
            return Offset.Zero
        }

        // Drag left over by the child, such as pulling down once the content is at its top, moves
        // the card.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            if (offset.floatValue.isNaN()) return Offset.Zero
            if (source == NestedScrollSource.Drag) {
                val dragAmount = available.y
                val clampedDelta = clampDelta(dragAmount)
                // At or below the slider the card moves two thirds of the delta, so 30 px moves it
                // 20, but the full clamped delta is still reported as consumed.
                if (offset.floatValue >= anchors.positionOf(ProductCardLayoutAnchor.SLIDER)) {
                    draggableState.dispatchRawDelta(clampedDelta.div(1.5f))
                } else {
                    draggableState.dispatchRawDelta(clampedDelta)
                }
                return available.copy(y = clampedDelta)
            }
            return Offset.Zero
        }

        // Returns the part of a delta that keeps the offset within the anchors. At offset 10 with
        // minimum 0, a delta of -25 gives -10. It returns 0 while the offset is NaN.
        fun clampDelta(delta: Float): Float {
            if (offset.floatValue.isNaN()) return 0f
            val newOffset = offset.floatValue + delta
            return newOffset.coerceIn(anchors.minAnchor(), anchors.maxAnchor()) - offset.floatValue
        }
    }

    /**
     * The non-null assertion relies on the anchor set, which is always built with four entries.
     */
    private fun closestAnchor(anchorSet: DraggableAnchors<ProductCardLayoutAnchor>, position: Float): ProductCardLayoutAnchor {
        return anchorSet.closestAnchor(position)!!
    }

    /**
     * Turns the decay's absolute values into frame-to-frame differences, starting from the
     * animatable's current value.
     */
    private suspend fun animateDecay(
        animatable: Animatable<Float, AnimationVector1D>,
        initialVelocity: Float,
        onDelta: (Float) -> Unit
    ) {
        var previous = animatable.value
        animatable.animateDecay(
            initialVelocity = initialVelocity,
            animationSpec = decaySpec,
            block = {
                onDelta(value - previous)
                previous = value
            }
        )
    }

    /**
     * Like animateDecay but uses the spring, starting from the given velocity.
     */
    private suspend fun animateTo(
        animatable: Animatable<Float, AnimationVector1D>,
        target: Float,
        velocity: Float,
        onDelta: (Float) -> Unit
    ) {
        var previous = animatable.value
        animatable.animateTo(
            targetValue = target,
            animationSpec = animationSpec,
            initialVelocity = velocity,
            block = {
                onDelta(value - previous)
                previous = value
            }
        )
    }

    /**
     * Stops any running animation, gives a NaN offset the slider position, then springs from the
     * card's offset to the anchor, moving the card by frame deltas.
     */
    suspend fun animateToAnchor(anchor: ProductCardLayoutAnchor) {
        val targetValue = anchors.positionOf(anchor)
        animatable.stop()
        if (offset.floatValue.isNaN()) offset.floatValue = anchors.positionOf(ProductCardLayoutAnchor.SLIDER)
        animatable.snapTo(
            if (offset.floatValue.isNaN()) anchors.positionOf(ProductCardLayoutAnchor.SLIDER)
            else offset.floatValue
        )
        animateTo(
            animatable = animatable,
            target = targetValue,
            velocity = animatable.velocity,
            onDelta = { draggableState.dispatchRawDelta(it) }
        )
    }

    /**
     * Stops whichever fling or anchor animation is driving the shared animatable.
     */
    suspend fun stop() {
        animatable.stop()
    }

    /**
     * Compares truncated values, so sub-pixel layout changes are ignored: 499.6 and 499.2 both
     * give 499 and keep the current set. The existing offset is not clamped to the new anchors
     * here.
     */
    fun updateAnchors(topBarOffset: Float, sliderOffset: Float, hiddenOffset: Float) {
        if (topBarOffset.toInt() == anchors.positionOf(ProductCardLayoutAnchor.TOPBAR).toInt() &&
            sliderOffset.toInt() == anchors.positionOf(ProductCardLayoutAnchor.SLIDER).toInt() &&
            hiddenOffset.toInt() == anchors.positionOf(ProductCardLayoutAnchor.HIDDEN).toInt()
        ) return

        // A card without a position takes the new slider position before the anchors change.
        if (offset.floatValue.isNaN()) offset.floatValue = sliderOffset
        anchors = DraggableAnchors {
            ProductCardLayoutAnchor.EXPANDED at 0f
            ProductCardLayoutAnchor.TOPBAR at topBarOffset
            ProductCardLayoutAnchor.SLIDER at sliderOffset
            ProductCardLayoutAnchor.HIDDEN at hiddenOffset
        }
    }

    /**
     * One segment between two anchors and how far the offset has moved along it. A start equal to
     * the end means the offset sits on that anchor.
     */
    @Stable
    data class AnchoredProgress(
        val startAnchor: ProductCardLayoutAnchor,
        val endAnchor: ProductCardLayoutAnchor,
        val progress: Int // in 0..100 range
    )

    companion object {
        /**
         * Saves the offset followed by the top bar, slider and hidden anchors, in that order.
         * restore reads them back by index and replaces a NaN offset with the saved slider value.
         * density and contentScrollable come from the caller because they are not saved.
         */
        fun createSaver(
            density: Density,
            contentScrollable: ScrollableState
        ): Saver<ProductCardLayoutState, *> {
            return listSaver(
                save = {
                    listOf(
                        it.offset.floatValue,
                        it.anchors.positionOf(ProductCardLayoutAnchor.TOPBAR),
                        it.anchors.positionOf(ProductCardLayoutAnchor.SLIDER),
                        it.anchors.positionOf(ProductCardLayoutAnchor.HIDDEN)
                    )
                },
                restore = {
                    val initialOffset =
                        if ((it[0] as Float).isNaN()) it[2] as Float else it[0] as Float

                    ProductCardLayoutState(
                        initialOffset = initialOffset,
                        topBarOffset = it[1] as Float,
                        sliderOffset = it[2] as Float,
                        hiddenOffset = it[3] as Float,
                        density = density,
                        contentScrollable = contentScrollable
                    )
                }
            )
        }
    }
}
