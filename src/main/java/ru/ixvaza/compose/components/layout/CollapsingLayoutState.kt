/*
 * Turns nested scroll deltas into two offsets: the header's, kept in [-header height, 0], and the
 * bar's, kept in [-bar height, 0]. Before the child scrolls, upward deltas collapse the header
 * first and then hide the bar, and downward deltas reveal the bar. The header expands again only
 * from downward scroll the child left unconsumed. Heights come from each measure pass, and offsets
 * are snapshot state.
 */
package ru.ixvaza.compose.components.layout

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlin.math.roundToInt

internal class CollapsingLayoutState(
    private val scrollFactor: Float,
    collapsedOffset: Float,
    justOffset: Float,
) {

    var collapsedHeight = 0f
        private set
    var enterAlwaysHeight = 0f
    private val collapsedOffsetState: MutableFloatState = mutableFloatStateOf(collapsedOffset)
    private val justOffsetState: MutableFloatState = mutableFloatStateOf(justOffset)
    var adaptiveCollapsedOffset: Float
        get() = collapsedOffsetState.floatValue
        private set(value) { collapsedOffsetState.floatValue = value }
    var offset: Float
        get() = justOffsetState.floatValue
        private set(value) { justOffsetState.floatValue = value }

    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val consumedEnterCollapsed =
                when {
                    available.y < 0f
                        -> if (adaptiveCollapsedOffset ==
                                -collapsedHeight)
                    Offset.Zero else
                    consume(available.y)

                    else -> Offset.Zero
                }

            val y = available.y * scrollFactor

            val remainingY = available.y - consumedEnterCollapsed.y
            // The scaled delta minus the header's share is clamped between 0 and the unscaled
            // remainder. E.g. delta -30 with the header 10 short of collapsed: the header takes
            // -10. With factor 1 the bar gets -20; with factor 0.5 it gets -5, and -15 goes on to
            // the child.
            val penaltyY = (y - consumedEnterCollapsed.y)
                .coerceIn(minOf(remainingY, 0f), maxOf(remainingY, 0f))
            return consumedEnterCollapsed + consumeJustOffset(penaltyY)
        }

        fun consumeJustOffset(available: Float): Offset {
            val oldOffset = offset
            offset = (offset + available)
                .coerceIn(-enterAlwaysHeight, 0f)
            val consumedY = offset - oldOffset
            return Offset(0f, consumedY)
        }

        fun consume(available: Float): Offset {
            val oldOffset = adaptiveCollapsedOffset
            adaptiveCollapsedOffset = (adaptiveCollapsedOffset + available)
                .coerceIn(-collapsedHeight, 0f)
            val consumedY = adaptiveCollapsedOffset - oldOffset

            return Offset(0f, consumedY)
        }

        override fun onPostScroll(
            consumed: Offset, available: Offset, source: NestedScrollSource,
        ): Offset {
            // Only downward scroll that the child did not consume expands the header again.
            return when {
                available.y > 0f
                    -> if (adaptiveCollapsedOffset == 0f)
                Offset.Zero else consume(available.y)

                else -> Offset.Zero
            }
        }
    }

    fun updateCollapsedHeight(
        justOffset:     Float,
    ) {
        val wasFullyCollapsed = isFullyCollapsed()
        collapsedHeight = justOffset
        // Keeps a fully collapsed header fully collapsed when its measured height changes.
        if (wasFullyCollapsed) {
            adaptiveCollapsedOffset = -justOffset
        }
    }

    /**
     * A zero height counts as not collapsed, so the first measurement does not pin the offset.
     */
    private fun isFullyCollapsed() = collapsedHeight != 0f &&
            collapsedHeight == -adaptiveCollapsedOffset

    fun getTotalOffset() = (adaptiveCollapsedOffset + offset).roundToInt()

    companion object {
        // Heights are not saved; the next measure pass sets them again.
        val Saver: Saver<CollapsingLayoutState, *> = listSaver(
            save = { listOf(it.scrollFactor, it.adaptiveCollapsedOffset, it.offset) },
            restore = { CollapsingLayoutState(it[0], it[1], it[2]) }
        )
    }
}
