/*
 * Holds the swipe button's drag state: an AnchoredDraggableState between a Start and an End
 * anchor, helpers that move it in small timed steps, and a Saver that keeps only the settled
 * anchor. At construction End lies at Float.MAX_VALUE. updateAnchors must be called with the
 * measured width before End sits at a real pixel offset.
 */
package ru.ixvaza.innovationcenter.swipe.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import kotlinx.coroutines.delay

class SwipeableButtonState(
    val initialValue: SwipeButtonAnchor,
    positionalThreshold: (totalDistance: Float) -> Float,
    snapAnimationSpec: AnimationSpec<Float>,
    private val velocityThreshold: () -> Float,
    confirmValueChange: (SwipeButtonAnchor) -> Boolean,
) {
    /**
     * positionalThreshold, velocityThreshold, confirmValueChange and snapAnimationSpec pass
     * straight through to this anchored draggable state, which owns the drag offset.
     */
    internal val draggableState =
        AnchoredDraggableState(
            initialValue = initialValue,
            anchors =
                DraggableAnchors {
                    SwipeButtonAnchor.Start at 0f
                    SwipeButtonAnchor.End at Float.MAX_VALUE
                },
            positionalThreshold = positionalThreshold,
            velocityThreshold = velocityThreshold,
            confirmValueChange = confirmValueChange,
            snapAnimationSpec = snapAnimationSpec,
        )

    /**
     * derivedStateOf makes readers recompose only when the computed anchor changes; the Saver
     * stores this value.
     */
    val currentValue: SwipeButtonAnchor by derivedStateOf { draggableState.q() }

    /**
     * This Animatable starts at 0 and only smoothDragTo moves it, always with snapTo and never
     * animated.
     */
    private val offset = Animatable(0f)

    suspend fun animateTo(targetValue: SwipeButtonAnchor, smoothDuration: Int) {
        smoothDragTo(draggableState.n().e(targetValue), smoothDuration)
    }

    /**
     * Moves the drag offset to `to` in 20 equal steps, each followed by a delay of duration / 20
     * ms using integer division. For example, a duration of 400 gives 20 ms per step, with targets
     * at from plus 5%, 10% and so on up to 100% of the distance. Any duration under 20 gives no
     * delay.
     */
    suspend fun smoothDragTo(to: Float, duration: Int) {
        val from = draggableState.z()
        val steps = 20 // Number of steps
        val stepDuration = duration / steps

        repeat(steps) { step ->
            val interpolatedValue = from + (to - from) * ((step + 1).toFloat() / steps)
            offset.snapTo(interpolatedValue)
            // PreventUserInput priority stops a user drag from interrupting each step's drag.
            draggableState.anchoredDrag(MutatePriority.PreventUserInput) {
                dragTo(offset.n())
            }
            delay(stepDuration.toLong())
        }

        // Leaves the Animatable exactly at the target after the loop.
        offset.snapTo(to)
    }

    /**
     * Rebuilds the anchors with End at the given width in pixels, so 600 puts End at 600f, and
     * passes currentValue alongside the new anchors.
     */
    fun updateAnchors(maxWidth: Int) {
        draggableState.H(
            DraggableAnchors {
                SwipeButtonAnchor.Start at 0f
                SwipeButtonAnchor.End at maxWidth.toFloat()
            },
            currentValue,
        )
    }

    companion object {
        /**
         * Saves only the settled anchor. On restore it builds a fresh state starting at that
         * anchor with the supplied callbacks, so the anchors are back to Start 0 and End
         * Float.MAX_VALUE until updateAnchors runs again.
         */
        fun createSaver(
            snapAnimationSpec: AnimationSpec<Float>,
            positionalThreshold: (totalDistance: Float) -> Float,
            velocityThreshold: () -> Float,
            confirmValueChange: (SwipeButtonAnchor) -> Boolean,
        ) = Saver<SwipeableButtonState, SwipeButtonAnchor>(
            save = { it.currentValue },
            restore = {
                SwipeableButtonState(
                    initialValue = it,
                    snapAnimationSpec = snapAnimationSpec,
                    positionalThreshold = positionalThreshold,
                    velocityThreshold = velocityThreshold,
                    confirmValueChange = confirmValueChange,
                )
            },
        )
    }
}
