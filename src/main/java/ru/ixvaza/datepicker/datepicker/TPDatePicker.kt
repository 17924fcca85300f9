/*
 * Draws a three-wheel date picker: lazy lists for day, month and year sit over a highlight bar in
 * the middle row. Each list is padded so that its first visible item lands on that bar. The first
 * visible indices are read as derived state and combined into a real date clamped to the month's
 * length. That date goes to the callback together with the year's index.
 */
package ru.ixvaza.datepicker.datepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import java.time.LocalDate
import java.time.format.TextStyle as DateTextStyle
import java.util.Locale
import kotlinx.coroutines.launch
import picker.SelectorProperties

/** The date the wheels stopped on, with the year's index in its wheel. */
data class SnappedDate(val date: LocalDate, val index: Int)

/**
 * Three wheels, day, month and year (the years of [range]), starting on [date]; [rowCount] rows are visible
 * in [size], the middle one marked by [selectorProperties]. Each stop of a wheel reports the date shown
 * (a day past the month's end is its last day).
 */
@Composable
fun TPDatePicker(
    modifier: Modifier = Modifier,
    date: LocalDate,
    range: IntRange,
    size: DpSize,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
    selectorProperties: SelectorProperties,
    onDateSelected: (SnappedDate) -> Unit,
) {
    /**
     * Every row gets an equal share of the height, so 200.dp over 5 rows gives 40.dp rows.
     */
    val rowHeight = size.height / rowCount
    /**
     * Days always run from 1 to 31 whatever the month; the effect below clamps the pick instead.
     * Month names are the Russian standalone full forms.
     */
    val days = remember { (1..31).map { it.toString() } }
    val months = remember { (1..12).map { java.time.Month.of(it).getDisplayName(DateTextStyle.FULL_STANDALONE, Locale("ru")) } }
    val years = remember(range) { range.map { it.toString() } }
    val dayState = rememberLazyListState(date.dayOfMonth - 1)
    val monthState = rememberLazyListState(date.monthValue - 1)
    /**
     * Initial scroll positions are zero-based indices. A year outside the range is clamped to the
     * wheel's first or last row.
     */
    val yearState = rememberLazyListState((date.year - range.first).coerceIn(0, years.lastIndex))
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // Drawn before the wheels so it sits behind them. The outer Box centres it on the middle
        // row, and the border is added only when one is given.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .background(selectorProperties.color, selectorProperties.shape)
                .let { m -> selectorProperties.border?.let { m.border(it, selectorProperties.shape) } ?: m },
        )
        Row {
            Wheel(Modifier.weight(1f), days, dayState, rowHeight, rowCount, textStyle, textColor)
            Wheel(Modifier.weight(2f), months, monthState, rowHeight, rowCount, textStyle, textColor)
            Wheel(Modifier.weight(1.5f), years, yearState, rowHeight, rowCount, textStyle, textColor)
        }
    }
    /**
     * derivedStateOf passes on only index changes, not every scrolled pixel. The effect therefore
     * reruns whenever a first visible row changes, mid-fling included, and it also runs once on
     * first composition.
     */
    val day by remember { derivedStateOf { dayState.firstVisibleItemIndex } }
    val month by remember { derivedStateOf { monthState.firstVisibleItemIndex } }
    val year by remember { derivedStateOf { yearState.firstVisibleItemIndex } }
    LaunchedEffect(day, month, year) {
        // Example: day index 30, month index 1 and year index 3, with a range starting at 2020,
        // give 2023-02-01. That month has 28 days, so day 31 is cut to 28 and 2023-02-28 is
        // reported.
        val firstOfMonth = LocalDate.of(range.first + year, month + 1, 1)
        onDateSelected(SnappedDate(firstOfMonth.withDayOfMonth((day + 1).coerceAtMost(firstOfMonth.lengthOfMonth())), year))
    }
}

/** One wheel: its first visible row, padded down to the middle, is the one chosen; a tapped row scrolls there. */
@Composable
private fun Wheel(
    modifier: Modifier,
    items: List<String>,
    state: androidx.compose.foundation.lazy.LazyListState,
    rowHeight: androidx.compose.ui.unit.Dp,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
) {
    val scope = rememberCoroutineScope()
    // Top and bottom padding of rowCount / 2 rows (integer division) lets the first and last items
    // reach the middle row; a rowCount of 5 gives 2 rows. Snapping makes a fling stop on a row
    // boundary.
    LazyColumn(
        modifier = modifier.height(rowHeight * rowCount),
        state = state,
        contentPadding = PaddingValues(vertical = rowHeight * (rowCount / 2)),
        flingBehavior = rememberSnapFlingBehavior(lazyListState = state),
    ) {
        // Tapping a row animates it to the first visible position. The padding places that
        // position on the middle bar, so the tap selects the row.
        itemsIndexed(items) { index, item ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rowHeight)
                    .clickable { scope.launch { state.animateScrollToItem(index) } },
                contentAlignment = Alignment.Center,
            ) {
                Text(text = item, color = textColor, style = textStyle, textAlign = TextAlign.Center)
            }
        }
    }
}
