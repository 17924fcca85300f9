/*
 * Holds the swipe state of a row: a two-anchor draggable state with hidden at 0 and visible at
 * minus the action width, plus derived progress and offset values for drawing. Both anchors start
 * at 0 and only separate once updateActionWidth receives a measured width. The saver persists only
 * the settled value.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ru.ixvaza.compose.components.swipetoshowactions

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.saveable.Saver
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsStateValue.ACTIONS_HIDDEN
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsStateValue.ACTIONS_VISIBLE

public class TPSwipeToShowActionsState(
    initialState: TPSwipeToShowActionsStateValue,
    configStateChange: (TPSwipeToShowActionsStateValue) -> Boolean,
) {
    /**
     * A drag settles on the other anchor once it passes a third of the distance between anchors,
     * or on a fling faster than a third of the current action width per second. confirmValueChange
     * lets the caller veto a change.
     */
    public val draggableState: AnchoredDraggableState<TPSwipeToShowActionsStateValue> =
        AnchoredDraggableState(
            initialValue = initialState,
            anchors = DraggableAnchors {
                ACTIONS_HIDDEN at 0f
                ACTIONS_VISIBLE at 0f
            },
            positionalThreshold = { distance -> distance / 3 },
            velocityThreshold = { actionWidth / 3 },
            snapAnimationSpec = spring(),
        decayAnimationSpec = exponentialDecay(),
            confirmValueChange = configStateChange,
        )

    /**
     * Fraction of the action shown, from 0 to 1: with a raw progress of 0.25, hidden moving to
     * visible gives 0.25, while visible moving to hidden gives 0.75.
     */
    private val progressState = derivedStateOf {
       when (draggableState.currentValue) {
            ACTIONS_HIDDEN -> {
                when (draggableState.targetValue) {
                    ACTIONS_HIDDEN -> 0f
                    else -> draggableState.progress
                }
            }
            ACTIONS_VISIBLE -> {
                when (draggableState.targetValue) {
                    ACTIONS_VISIBLE -> 1f
                    else -> 1f - draggableState.progress
                }
            }
        }
    }
    /**
     * The offset is NaN before anchors are set, so it is mapped to 0; otherwise the layout's
     * roundToInt would throw.
     */
    private val offsetState = derivedStateOf {
        draggableState.offset.let { offset ->
            if (offset.isNaN()) 0f else offset
        }
    }

    public val progress: Float
        get() = progressState.value

    public val offset: Float
        get() = offsetState.value

    public var actionWidth: Float = 0f
        private set

    public suspend fun animateTo(value: TPSwipeToShowActionsStateValue) {
        if (draggableState.currentValue != value) draggableState.animateTo(value)
    }

    public fun updateActionWidth(width: Float) {
        actionWidth = width.coerceAtLeast(0f)
        // Passing the current value as the target keeps an open row open at the new width.
        draggableState.updateAnchors(
            newAnchors = DraggableAnchors {
                ACTIONS_HIDDEN at 0f
                ACTIONS_VISIBLE at -actionWidth
            },
            newTarget = draggableState.currentValue,
        )
    }

    public companion object {
        /**
         * Only the value is saved, so the restored state has an action width of 0 until the action
         * is measured again.
         */
        public fun Saver(
            configStateChange: (TPSwipeToShowActionsStateValue) -> Boolean,
        ): Saver<TPSwipeToShowActionsState, TPSwipeToShowActionsStateValue> = Saver(
            save = { state -> state.draggableState.currentValue },
            restore = { value -> TPSwipeToShowActionsState(value, configStateChange) },
        )
    }
}
