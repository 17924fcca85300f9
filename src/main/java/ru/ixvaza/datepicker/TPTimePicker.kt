/*
 * Draws a two-column wheel time picker. Hours run from minHour to 23 on the left and minutes from
 * 0 to 59 on the right, each in a snapping LazyColumn laid over a fixed highlight strip. The list
 * padding and the strip offset come from the same size constants, so the first item in a list's
 * content area sits inside the strip and counts as selected. Each row reads its list's first
 * visible index and scroll offset and scales itself vertically by its distance from that row.
 * Tapping a row animates it into the strip, and an effect keyed on both first visible indices
 * reports the hour and minute through onItemSelected.
 */
package ru.ixvaza.datepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch
import ru.ixvaza.compose.theme.AppTheme

private val LabelSize = 22.dp
private val LabelPadding = 5.dp

/**
 * Each row is the label plus padding above and below: 22 + 5 * 2 = 32dp.
 */
private val ItemHeight = LabelSize + LabelPadding * 2
private val VisibleItemCount = 5
private val ItemOffset = ItemHeight / 2
/**
 * Five rows plus half a row at the top and at the bottom: 32 * 5 + 16 * 2 = 192dp.
 */
private val PickerHeight = ItemHeight * VisibleItemCount + ItemOffset * 2

private val PickerCenter = PickerHeight / 2
/**
 * Top of the centre row: 192 / 2 - 32 / 2 = 80dp. This equals the lists' vertical content padding,
 * which is what lines the selected item up with the highlight strip.
 */
private val PickerTopOffset = PickerCenter - ItemHeight / 2

@Composable
private fun PickerDecoration(
    modifier: Modifier,
    background: Color,
    shape: Shape,
    content: @Composable BoxScope.() -> Unit,
) {
    // The strip is the first child, so the lists passed in as content are drawn on top of it.
    Box(
        modifier = modifier,
    ) {
        // Highlight strip behind the selected row
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = PickerTopOffset)
                .height(ItemHeight)
                .background(background, shape),
        )
        content()
    }
}

@Composable
private fun Item(
    modifier: Modifier,
    text: String,
    index: Int,
    selectedIndex: Int,
    scrollOffset: Int,
    itemSize: Int,
    textStyle: TextStyle,
    color: Color,
    textAlign: TextAlign,
) {
    // 1 at the selected row, falling to 0 towards the edges of the visible window
    fun calculateItemScale(): Float {
        // (5 + 1) / 2 = 3 rows, the distance at which the scale reaches 0.
        val halfVisible = (VisibleItemCount + 1) / 2
        val delta = index - selectedIndex

        return when {
            // Rows more than three after the selected index, or three or more before it, get 0 at
            // once. The row exactly three after stays in the formula, so it grows from 0 as the
            // list scrolls toward it.
            delta > 0 && delta > halfVisible -> 0f
            delta < 0 && -delta >= halfVisible -> 0f
            else -> {
                // Fraction of the selected row still in view: 1 when the scroll offset is 0, and
                // 0.5 when the list has scrolled half a row.
                val adjustedOffset = (itemSize - scrollOffset).toFloat() / itemSize
                // With offset 0, delta 0 gives 1, delta 1 gives 1 - 1/3 ≈ 0.67 and delta 2 gives ≈
                // 0.33. Scrolled half a row, delta 0 and delta 1 both give 1 - 0.5/3 ≈ 0.83, so
                // the two rows on either side of the strip match.
                val scale = 1f - abs((delta + adjustedOffset - 1f) / halfVisible)
                // An itemSize of 0 makes the division give NaN or infinity, and that result
                // becomes 0 here.
                scale.takeIf { it.isFinite() } ?: 0f
            }
        }
    }
    val rawScale = calculateItemScale()
    // The power of 1.1 steepens the falloff a little: 0.67 becomes about 0.64, while 1 and 0 are
    // unchanged.
    val scale = rawScale.pow(1.1f)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                1f.invokeIfFinite {
                    scaleX = it
                    alpha = it
                }
                // Only the height follows the computed scale. Width and alpha get the constant 1
                // above, so rows squash vertically toward the edges without fading.
                scaleY = scale
            }
            .heightIn(min = ItemHeight),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .heightIn(min = LabelSize)
                .fillMaxWidth(),
            color = color,
            textAlign = textAlign,
            style = textStyle,
        )
    }
}

/**
 * Runs block only when the receiver is finite. For NaN or infinity it returns null without calling
 * the block.
 */
private fun Float.invokeIfFinite(block: (Float) -> Unit): Unit? {
    return takeIf { it.isFinite() }?.let(block)
}

/**
 * Pads to at least two characters, so 7 becomes 07 and 23 stays 23. These strings also serve as
 * lookup keys for the starting positions.
 */
private fun Int.toTwoDigitString(): String {
    return toString().padTwoDigits()
}

private fun String.padTwoDigits(): String {
    return padStart(2, '0')
}

@Composable
fun TPTimePicker(
    modifier: Modifier = Modifier,
    hour: Int,
    minute: Int,
    minHour: Int = 0,
    onItemSelected: (hour: Int, minute: Int) -> Unit,
    reverseLayout: Boolean = false,
    background: Color = AppTheme.colors.pickerBackground,
    shape: Shape = RoundedCornerShape(8.dp),
    textStyle: TextStyle = AppTheme.typography.pickerItem,
    textColor: Color = AppTheme.colors.pickerText,
) {
    PickerDecoration(
        modifier = modifier,
        background = background,
        shape = shape,
    ) {
        // Keyed on minHour, so the hour list is rebuilt when the lower bound changes. For minHour
        // 8 it holds 08 to 23, and a minHour above 23 gives an empty list.
        val hourItems = remember(minHour) { (minHour..23).map { it.toTwoDigitString() } }
        val minuteItems = remember { (0..59).map { it.toTwoDigitString() } }
        // Lets the first and last items scroll into the centre row
        val padding = remember {
            // Two rows plus half a row: 32 * 2 + 16 = 80dp on each side. This matches
            // PickerTopOffset, so the first content item lands in the strip in both normal and
            // reversed layout.
            PaddingValues(vertical = ItemHeight * ((VisibleItemCount - 1) / 2) + ItemOffset)
        }

        // An hour that is not in the list, such as one below minHour, gives indexOf -1, which is
        // clamped so the list starts at the first item.
        val hoursListState = rememberLazyListState(
            initialFirstVisibleItemIndex = hourItems.indexOf(hour.toTwoDigitString()).coerceAtLeast(0)
        )
        // The initial index is used only when the state is first created, so the list is scrolled
        // again when minHour changes. For example, when minHour moves from 0 to 8, hour 10 moves
        // from index 10 to index 2.
        LaunchedEffect(minHour) {
            hoursListState.scrollToItem(hourItems.indexOf(hour.toTwoDigitString()).coerceAtLeast(0))
        }

        val minutesListState = rememberLazyListState(
            initialFirstVisibleItemIndex = minuteItems.indexOf(minute.toTwoDigitString()).coerceAtLeast(0)
        )

        // These derived values change on every scroll frame, which recomposes the rows so their
        // scale follows the drag.
        val hourSelectedItemIndex by remember {
            derivedStateOf { hoursListState.firstVisibleItemIndex }
        }

        val hourSelectedItemOffset by remember {
            derivedStateOf { hoursListState.firstVisibleItemScrollOffset }
        }

        val minuteSelectedItemIndex by remember {
            derivedStateOf { minutesListState.firstVisibleItemIndex }
        }

        val minuteSelectedItemOffset by remember {
            derivedStateOf { minutesListState.firstVisibleItemScrollOffset }
        }

        val coroutineScope = rememberCoroutineScope()

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.weight(6f),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The fling is snapping, so scrolling comes to rest on an item rather than between
                // two.
                LazyColumn(
                    modifier = Modifier.height(PickerHeight),
                    state = hoursListState,
                    contentPadding = padding,
                    reverseLayout = reverseLayout,
                    flingBehavior = rememberSnapFlingBehavior(lazyListState = hoursListState)
                ) {
                    // itemSize is ItemHeight in whole pixels, so 32dp at density 2.75 gives 88.
                    // The scroll offset it is compared against is also in pixels.
                    itemsIndexed(hourItems) { index, item ->
                        Item(
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Moves the tapped row to the first content position, which is the
                                // highlight strip. No ripple shows because indication is null.
                                coroutineScope.launch {
                                    hoursListState.animateScrollToItem(index)
                                }
                            },
                            text = item,
                            index = index,
                            selectedIndex = hourSelectedItemIndex,
                            scrollOffset = hourSelectedItemOffset,
                            itemSize = with(LocalDensity.current) { ItemHeight.toPx() }.toInt(),
                            textStyle = textStyle,
                            color = textColor,
                            textAlign = TextAlign.End,
                        )
                    }
                }
            }

            // Hours are right-aligned and minutes left-aligned in columns with 6:1:6 weights, so
            // the two numbers meet around this narrow gap.
            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier.weight(6f),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Same setup as the hour column, over the 60 fixed minute items.
                LazyColumn(
                    modifier = Modifier.height(PickerHeight),
                    state = minutesListState,
                    contentPadding = padding,
                    reverseLayout = reverseLayout,
                    flingBehavior = rememberSnapFlingBehavior(lazyListState = minutesListState)
                ) {
                    itemsIndexed(minuteItems) { index, item ->
                        Item(
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                coroutineScope.launch {
                                    minutesListState.animateScrollToItem(index)
                                }
                            },
                            text = item,
                            index = index,
                            selectedIndex = minuteSelectedItemIndex,
                            scrollOffset = minuteSelectedItemOffset,
                            itemSize = with(LocalDensity.current) { ItemHeight.toPx() }.toInt(),
                            textStyle = textStyle,
                            color = textColor,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            }
        }

        val hoursFirstVisibleItemIndex by remember { derivedStateOf { hoursListState.firstVisibleItemIndex } }
        val minutesFirstVisibleItemIndex by remember { derivedStateOf { minutesListState.firstVisibleItemIndex } }
        // Runs on first composition and again whenever minHour or either first visible index
        // changes. The callback therefore gets intermediate values while a list is still
        // scrolling, not only where it comes to rest. The hour is the list index shifted by
        // minHour, so index 3 with minHour 8 reports 11.
        LaunchedEffect(minHour, hoursFirstVisibleItemIndex, minutesFirstVisibleItemIndex) {
            onItemSelected(minHour + hoursFirstVisibleItemIndex, minutesFirstVisibleItemIndex)
        }
    }
}
