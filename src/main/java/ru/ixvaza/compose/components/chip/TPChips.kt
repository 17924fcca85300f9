/*
 * Lays out count chips in a horizontally scrolling row and animates the scroll toward the selected
 * chip. Only the chip at selectedIndex reports its layout position, and that callback writes a
 * pixel scroll target into remembered state. A LaunchedEffect keyed on that state then runs
 * animateScrollTo. Clicks are only forwarded through onIndexSelected, and the selection itself
 * always comes from the caller.
 */
package ru.ixvaza.compose.components.chip

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.math.roundToInt
import androidx.compose.ui.Alignment

@Composable
fun TPChips(
    modifier: Modifier = Modifier,
    colors: TPChipDefaults.Colors = TPChipDefaults.colors(),
    shape: RoundedCornerShape = TPChipDefaults.shape,
    state: ScrollState = rememberScrollState(),
    paddingStart: Dp = 0.dp,
    spacing: Dp = 8.dp,
    count: Int,
    selectedIndex: Int,
    textProvider: @Composable (index: Int) -> AnnotatedString,
    onIndexSelected: (Int) -> Unit = {},
) {
    // This holds a scroll offset in pixels, not a chip index. It starts at 0 and is written only
    // by the selected chip's layout callback.
    var index by remember { mutableIntStateOf(0) }

    val density = LocalDensity.current

    // Layout passes that compute the same target do not restart the animation, while a new target
    // starts a new one.
    LaunchedEffect(key1 = index) {
        state.animateScrollTo(index)
    }

    Row(
        modifier = modifier
            .horizontalScroll(state = state)
            .padding(horizontal = paddingStart),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If selectedIndex is outside 0 until count, no chip attaches the callback and the target
        // keeps its last value.
        repeat(count) { chipIndex ->
            val isSelected = chipIndex == selectedIndex
            TPChip(
                modifier = Modifier
                    .run {
                        if (isSelected) {
                            onGloballyPositioned { coordinates ->
                                val width = coordinates.size.width
                                val position = coordinates.positionInParent().x.roundToInt()
                                // This is the start padding in pixels, negated, so subtracting it
                                // below adds that padding back.
                                val padding = -with(density) { paddingStart.roundToPx() }
                                // Centre the chip in the viewport when it is narrower than the viewport
                                val offset = if (width < state.viewportSize) (-state.viewportSize / 2 + width / 2 - padding) else padding
                                // With a 400 px viewport, a chip 100 px wide at x 500 and a 16 px
                                // start padding, the offset is -200 + 50 + 16 = -134 and the
                                // target is 366. A chip 400 px or wider gets offset -16 and target
                                // 484.
                                index = position + offset
                            }
                        } else {
                            this
                        }
                    },
                colors = colors,
                shape = shape,
                text = textProvider(chipIndex),
                selected = isSelected,
                onClick = {
                    onIndexSelected(chipIndex)
                },
            )
        }
    }
}
