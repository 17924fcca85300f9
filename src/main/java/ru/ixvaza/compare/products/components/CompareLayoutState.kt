/*
 * Tracks a collapsible layout's scroll offset, which runs from minOffset up to zero, and derives a
 * progress fraction from 0 to 1. Its nested scroll connection moves the offset with the vertical
 * deltas from a child scroller. The Saver lets the remembered state survive recreation.
 */
package ru.ixvaza.compare.products.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class CompareLayoutState(
    initialMinOffset: Int = 0,
    initialOffset: Float = 0f,
) {

    /**
     * minOffset must be zero or negative, because consume uses it as the lower bound of coerceIn,
     * and coerceIn throws if that bound is above zero.
     */
    private val minOffsetState = mutableIntStateOf(initialMinOffset)
    var minOffset: Int
        get() = minOffsetState.intValue
        set(value) { minOffsetState.intValue = value }

    private val offsetState = mutableFloatStateOf(initialOffset)
    var offset: Float
        get() = offsetState.floatValue
        set(value) { offsetState.floatValue = value }

    /**
     * For example, minOffset -200 and offset -50 give 0.25, and offset -200 gives 1. If either
     * value is zero, progress is 0, so a zero minOffset is never used as a divisor.
     */
    val progress: State<Float> = derivedStateOf {
        if (offset != 0f && minOffset != 0) ((offset) / minOffset).coerceIn(0f, 1f)
        else 0f
    }

    val nestedScrollConnection = object : NestedScrollConnection {

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // Positive y is left for the child to use first. Only negative deltas move the offset
            // before the child scrolls.
            if (available.y > 0) return Offset.Zero
            return consume(available.y)
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Only non-negative leftovers move the offset back toward zero, after the child has
            // taken what it can.
            if (available.y < 0) return Offset.Zero
            return consume(available.y)
        }

        // Moves the offset by delta within [minOffset, 0] and reports the part actually consumed.
        fun consume(delta: Float): Offset {
            val newOffset = (offset + delta).coerceIn(minOffset.toFloat(), 0f)
            val consumed = newOffset - offset
            offset = newOffset
            return Offset(0f, consumed)
        }

    }

    companion object {
        /**
         * Saves the two values as a list in constructor order. Restore depends on that order and
         * on the values being an Int and a Float.
         */
        val Saver: Saver<CompareLayoutState, Any> = listSaver(
            save = { listOf(it.minOffset, it.offset) },
            restore = { CompareLayoutState(it[0] as Int, it[1] as Float) },
        )
    }

}

@Composable
fun rememberCompareLayoutState(): CompareLayoutState {

return rememberSaveable(saver = CompareLayoutState.Saver) {
CompareLayoutState()
}

}
