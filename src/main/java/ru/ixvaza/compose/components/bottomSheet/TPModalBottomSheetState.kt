package ru.ixvaza.compose.components.bottomSheet

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.unit.Density

/**
 * Wraps AnchoredDraggableState with modal sheet operations; each show call returns early if its
 * anchor is not present.
 */
@OptIn(ExperimentalFoundationApi::class)
class TPModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    private val animationSpec: AnimationSpec<Float>,
    val skipHalfExpanded: Boolean,
    density: Density,
    val confirmStateChange: (ModalBottomSheetValue) -> Boolean
) {

    /**
     * Kept as a mutable copy because the threshold lambdas read it lazily on every drag, not once
     * at construction.
     */
    private var density = density

    /**
     * The positional threshold ignores the total distance and returns the half-expanded anchor in
     * pixels; the velocity threshold is likewise the expanded anchor in pixels.
     */
    val anchoredDraggableState = AnchoredDraggableState(
        initialValue = initialValue,
        positionalThreshold = { _: Float ->
            with(this.density) { halfExpandedAnchor.toPx() }
        },
        velocityThreshold = { with(this.density) { expandedAnchor.toPx() } },
        snapAnimationSpec = animationSpec,
        decayAnimationSpec = exponentialDecay(),
        confirmValueChange = confirmStateChange
    )

    init {
        if (skipHalfExpanded) {
            // A sheet that skips half expansion has no HalfExpanded anchor, so starting there
            // would leave it in a state it cannot reach.
            require(initialValue != ModalBottomSheetValue.HalfExpanded) {
                "The initial value must not be set to HalfExpanded if skipHalfExpanded is set to true."
            }
        }
    }

    /**
     * The current value of the state.
     *
     * If no swipe or animation is in progress, this corresponds to the state the bottom sheet is
     * currently in. If a swipe or an animation is in progress, this corresponds the state which
     * the sheet was in before the swipe or animation started.
     */
    val currentValue: ModalBottomSheetValue
        get() {
            return anchoredDraggableState.currentValue
        }

    /**
     * The target value of the bottom sheet state.
     *
     * If a swipe is in progress, this is the value that the sheet would animate to if the
     * swipe finishes. If an animation is running, this is the target value of that animation.
     * Finally, if no swipe or animation is in progress, this is the same as the current value.
     */
    val targetValue: ModalBottomSheetValue
        get() {
            return anchoredDraggableState.targetValue
        }

    /**
     * Whether the modal bottom sheet is visible.
     */
    val isVisible: Boolean
        get() = anchoredDraggableState.currentValue != ModalBottomSheetValue.Hidden

    /**
     * True only once anchors have been set and include HalfExpanded; before layout this is false.
     */
    val hasHalfExpandedState: Boolean
        get() = anchoredDraggableState.anchors
            .hasAnchorFor(ModalBottomSheetValue.HalfExpanded)

    /**
     * Animate to a [targetValue].
     * If the [targetValue] is not in the set of anchors, the [currentValue] will be updated to the
     * [targetValue] without updating the offset.
     *
     * @param targetValue The target value of the animation
     * @param velocity The velocity the sheet may have initially. Default to the last measured velocity.
     */
    private suspend fun animateTo(
        targetValue: ModalBottomSheetValue,
        velocity: Float = anchoredDraggableState.lastVelocity,
    ) {
        anchoredDraggableState.animateTo(targetValue)
    }

    /**
     * Expand the bottom sheet with animation and suspend until it if fully expanded or animation
     * has been cancelled.
     */
    suspend fun show() {
        // Without an Expanded anchor, for example before the sheet is measured, the call does
        // nothing rather than animating to a missing anchor.
        if (!anchoredDraggableState.anchors.hasAnchorFor(ModalBottomSheetValue.Expanded)) {
            return
        }
        animateTo(ModalBottomSheetValue.Expanded)
    }

    /**
     * Expand the bottom sheet with animation and suspend until it if half-expanded or animation
     * has been cancelled.
     */
    suspend fun showHalfExpanded() {
        if (!hasHalfExpandedState) {
            return
        }
        animateTo(ModalBottomSheetValue.HalfExpanded)
    }

    /**
     * Hide the bottom sheet with animation and suspend until it if fully hidden or animation has
     * been cancelled.
     */
    suspend fun hide() {
        animateTo(ModalBottomSheetValue.Hidden)
    }

    /**
     * Expand the bottom sheet with animation to the half-expanded state if it has one, otherwise
     * to the fully expanded state, and suspend until it is there or the animation has been
     * cancelled.
     */
    suspend fun expand() {
        // expand prefers the half-expanded stop, so on sheets with one a single call does not
        // reach full height; show goes straight to Expanded.
        val target = if (hasHalfExpandedState) {
            ModalBottomSheetValue.HalfExpanded
        } else {
            ModalBottomSheetValue.Expanded
        }
        animateTo(target)
    }

    companion object {
        /**
         * The default [Saver] implementation for [TPModalBottomSheetState].
         */
        @ExperimentalMaterialApi
        fun saver(
            animationSpec: AnimationSpec<Float>,
            confirmValueChange: (ModalBottomSheetValue) -> Boolean,
            skipHalfExpanded: Boolean,
            density: Density
        ): Saver<TPModalBottomSheetState, *> {
            // Only the current value is saved; spec, callback, skip flag and density come from the
            // saver arguments, so restoring with skipHalfExpanded true and a saved HalfExpanded
            // value fails the init check.
            return Saver(
                save = { it.currentValue },
                restore = {
                    TPModalBottomSheetState(
                        it,
                        animationSpec,
                        skipHalfExpanded,
                        density,
                        confirmValueChange
                    )
                })
        }
    }
}
