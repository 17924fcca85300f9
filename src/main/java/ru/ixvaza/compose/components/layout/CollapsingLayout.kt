/*
 * Stacks a pull-down header, a middle bar and a body from top to bottom, and shifts all three by
 * one offset that CollapsingLayoutState derives from the body's nested scroll events. Each measure
 * pass reports the header and bar heights to the state, which uses them to limit its offsets, and
 * placement reads the combined offset back.
 */
package ru.ixvaza.compose.components.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId

/**
 * Nested scroll handling and clipping are added to the modifier, so content pushed above the top
 * edge is cut off.
 */
@Composable
fun CollapsingLayout(
    modifier: Modifier,
    scrollFactor: Float = 1f,
    pullDownContent: @Composable BoxScope.() -> Unit,
    enterAlwaysContent: @Composable BoxScope.() -> Unit,
    bodyContent: @Composable BoxScope.() -> Unit,
) {
    val state = rememberCollapsingLayoutState(scrollFactor)
    Layout(
        content = {
            Box(Modifier.layoutId("enterCollapsed"), content = pullDownContent)
            Box(Modifier.layoutId("enterAlways"), content = enterAlwaysContent)
            Box(Modifier.layoutId("content"), content = bodyContent)
        },
        modifier = modifier.nestedScroll(state.nestedScrollConnection).clipToBounds(),
        measurePolicy = remember(state) { //todo оставить только с графикой
            MeasurePolicy { measurables, constraints ->
                val w = constraints.maxWidth
                val h = constraints.maxHeight
                // The header and bar may be shorter than the layout, so the minimum height is
                // dropped; their measured heights become the state's scroll limits before
                // placement.
                val collapsed = measurables.first { it.layoutId == "enterCollapsed" }
                    .measure(constraints.copy(minHeight = 0)) //todo noBounds?
                state
                    .updateCollapsedHeight(justOffset = collapsed.height.toFloat())
                val enterAlways = measurables.first { it.layoutId == "enterAlways" }
                    .measure(constraints.copy(minHeight = 0))
                state.enterAlwaysHeight = enterAlways.height.toFloat()

                // The body gets the full constraints, so it can run past the bottom edge below the
                // bar and be clipped there.
                measurables
                    .first { it.layoutId == "content" }
                    .measure(constraints).let { main ->
                        layout(w, h) {
                            // The offset is read inside the placement block, so a change re-runs
                            // placement. E.g. header 100, bar 50 and total offset -120 put the
                            // header at -120, the bar at -20 and the body at 30.
                            val offset = state.getTotalOffset()
                            // Higher z-index keeps the collapsing parts drawn above the body
                            collapsed.placeWithLayer(0, offset, 3f)
                            enterAlways.placeWithLayer(0, offset + collapsed.height, 2f)
                            main.placeWithLayer(
                                0,
                                offset + collapsed.height + enterAlways.height,
                                1f
                            )
                        }
                    }
            }
        },
    )
}

@Composable
private fun rememberCollapsingLayoutState(
	scrollFactor:   Float = 1f,
	collapsedOffset: Float = 0f,
	justOffset: Float = 0f
): CollapsingLayoutState =
	rememberSaveable(
		saver = CollapsingLayoutState.Saver,
		init = { CollapsingLayoutState(scrollFactor, collapsedOffset, justOffset) }
	)
