/*
 * Tracks where a swipeable row rests: at rest, with its actions shown, or swiped far enough to
 * delete. Callers pass in measured widths through updateDeleteWidth and updateActionsWidth. Each
 * call rebuilds the anchors at 0, minus the actions width and minus the delete width. When a drag
 * settles, the state chosen from the current offset is handed to configStateChange, which may
 * refuse it.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package ru.ixvaza.compose.components.swipetoshowactionsanddelete

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import kotlin.math.abs
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_DELETED
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_HIDDEN
import ru.ixvaza.compose.components.swipetoshowactionsanddelete.TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_VISIBLE

class TPSwipeToShowActionsAndDeleteState(
    initialState: TPSwipeToShowActionsStateAndDeleteValue,
    private val configStateChange: (TPSwipeToShowActionsStateAndDeleteValue) -> Boolean
) {

    companion object {
        /**
         * Saves only the settled value, so a restored instance starts with zero widths and no
         * anchors until both width updates run again.
         */
        internal fun saver(
            configStateChange: (TPSwipeToShowActionsStateAndDeleteValue) -> Boolean
        ): Saver<TPSwipeToShowActionsAndDeleteState, TPSwipeToShowActionsStateAndDeleteValue> {
            return Saver(
                save = { it.draggableState.currentValue },
                restore = { TPSwipeToShowActionsAndDeleteState(it, configStateChange) }
            )
        }

        private val POSITIONAL_THRESHOLD: (totalDistance: Float) -> Float = { it * 0.5f }
        private val VELOCITY_THRESHOLD: () -> Float = { 125f }
    }

    private val fullSwipeFraction = 0.7f
    /**
     * Both widths are Compose state, kept at zero or more, and feed both the anchors and the
     * settle rule.
     */
    private var deleteWidth by mutableStateOf(0f)
    private var actionsWidth by mutableStateOf(0f)

    internal val draggableState = AnchoredDraggableState(
        initialValue = initialState,
        positionalThreshold = POSITIONAL_THRESHOLD,
        velocityThreshold = VELOCITY_THRESHOLD,
        snapAnimationSpec = spring(),
        decayAnimationSpec = exponentialDecay(),
        confirmValueChange = { target ->
            // The settled value is derived from the current offset rather than the proposed target,
            // except when deletion is requested directly.
            val finalState = when {
                target == TPSwipeToShowActionsStateAndDeleteValue.ACTIONS_DELETED -> target
                // Example with deleteWidth 300 and actionsWidth 120: the delete threshold is 300 *
                // 0.7 = 210, so an offset of -250 settles as deleted, -80 passes 120 / 2 = 60 and
                // shows the actions, and -40 hides them.
                abs(offset) > deleteWidth * fullSwipeFraction -> ACTIONS_DELETED
                abs(offset) > actionsWidth / 2 -> ACTIONS_VISIBLE
                else -> ACTIONS_HIDDEN
            }
            configStateChange.invoke(finalState)
        }
    )

    private val progress: State<Float> = derivedStateOf {
        val off = abs(draggableState.offset)
        val threshold = deleteWidth * fullSwipeFraction

        when {
            off > threshold -> 1f
            draggableState.currentValue == ACTIONS_VISIBLE ->
                (off / actionsWidth).coerceIn(0f, 1f)
            else -> 0f
        }
    }

    /**
     * Maps NaN, which the draggable state reports before any anchors exist, to 0.
     */
    val offset: Float by derivedStateOf {
        draggableState.offset.takeIf { !it.isNaN() } ?: 0f
    }

    suspend fun animateTo(newValue: TPSwipeToShowActionsStateAndDeleteValue) {
        draggableState.animateTo(newValue)
    }

    internal fun updateDeleteWidth(width: Float) {
        deleteWidth = width.coerceAtLeast(0f)
        updateAnchors()
    }

    internal fun updateActionsWidth(width: Float) {
        actionsWidth = width.coerceAtLeast(0f)
        updateAnchors()
    }

    /**
     * Runs after every width change, so the anchors always match the latest widths. Widths become
     * negative offsets, and a width still at 0 puts its anchor on top of ACTIONS_HIDDEN.
     */
    private fun updateAnchors() {
        draggableState.updateAnchors(
            newAnchors = DraggableAnchors {
                ACTIONS_HIDDEN at 0f
                ACTIONS_VISIBLE at -actionsWidth
                ACTIONS_DELETED at -deleteWidth
            }
        )
    }
}
