/*
 * Renders a scrollable date-range picker: a top bar, two read-only fields showing the chosen start
 * and end, a weekday header, and a lazy list of month grids, with an apply button floating over
 * the bottom. The months, the two dates and the highlighted field all arrive as parameters, and
 * every tap leaves through handleAction as a CalendarAction; the only state held here is the
 * list's scroll position. For each month, CalendarScreen turns the two dates into day numbers for
 * that month (range bounds and clicked days). MonthView and MonthDays split the month into week
 * rows, and CalendarRow works out each cell's day number and paints the range fill and selection
 * circles. findDateIndex and the isBeforeMonth/isAfterMonth helpers do the month arithmetic for
 * the first scroll position and the range bounds.
 */
package ru.ixvaza.calendar

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import extensions.orDefault
import resources.R
import ru.ixvaza.calendar.mvi.CalendarAction
import ru.ixvaza.calendar.mvi.CalendarDayOfWeek
import ru.ixvaza.calendar.mvi.CalendarMonth
import ru.ixvaza.calendar.mvi.ChosenTextField
import ru.ixvaza.calendar.mvi.ClickedDate
import ru.ixvaza.compose.components.buttons.TPButton
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.topbar.TPTopBar
import ru.ixvaza.compose.theme.AppTheme
import java.time.LocalDate

/**
 * Draws one week as seven equal-width cells. Cell index 1..7 maps to day index + startDay - 1 - k,
 * where k is from's calendarOffsetNumber. Cells at or before k, cells past to's offset plus one,
 * and numbers beyond daysInMonth get an empty label. Example: a first row with startDay 1 and k =
 * 2 leaves cells 1 and 2 blank and puts day 1 in cell 3. rangeStart and rangeEnd bound the fill
 * within this month; clickedStart and clickedEnd are set only when a chosen date falls in this
 * month.
 */
@Composable
fun CalendarRow(
    startDay: Int,
    from: CalendarDayOfWeek,
    to: CalendarDayOfWeek,
    rangeStart: Int?,
    rangeEnd: Int?,
    clickedStart: Int?,
    clickedEnd: Int?,
    daysInMonth: Int,
    dateClick: (String) -> Unit
) {
    // The solid accent marks the clicked start and end, and the lighter accent fills the span
    // between them.
    val clickedDateColor = AppTheme.colors.accent
    val rangeColor = AppTheme.colors.accentLight

    Row(
        modifier = Modifier.height(50.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        (1..7).forEach { index ->
            val day = index + startDay - 1 - from.calendarOffsetNumber

            // Blanks the padding cells before the month's first weekday and any number past the
            // month's end. With daysInMonth 30, a last-row cell that computes 31 shows nothing.
            val validDay = index > from.calendarOffsetNumber &&
                    index <= to.calendarOffsetNumber + 1 &&
                    day <= daysInMonth

            // Blank cells carry an empty string, which is still passed to dateClick;
            // CalendarScreen drops empty values.
            val date = (if (validDay) day.toString() else "")

            // True for a numeric cell between rangeStart and rangeEnd inclusive. A missing bound,
            // or a start equal to the end, gives no fill.
            val inRange = rangeStart != rangeEnd &&
                    rangeStart != null &&
                    date.isNotEmpty() &&
                    TextUtils.isDigitsOnly(date) &&
                    date.toInt() >= rangeStart &&
                    rangeEnd != null &&
                    date.isNotEmpty() &&
                    TextUtils.isDigitsOnly(date) &&
                    date.toInt() <= rangeEnd

            // Marks the cell of the user's chosen start as the left edge of a multi-day range.
            // Because a null clickedStart turns into the text "null", which never equals a day
            // label, the filler bound 1 of a later month does not match here.
            val firstDay =
                rangeStart != rangeEnd && rangeStart != null && rangeEnd != null &&
                    date == rangeStart.toString() && date == clickedStart.toString()

            // Mirror of firstDay for the chosen end, which forms the right edge of the range.
            val lastDay =
                rangeStart != rangeEnd && rangeStart != null && rangeEnd != null &&
                    date == rangeEnd.toString() && date == clickedEnd.toString()

            // Day 1 of a month that the range enters from an earlier month, or where the start
            // falls on the 1st. It gets a rounded left cap unless it is itself a clicked date.
            val firstRangeDay = rangeStart == 1 && date == "1"

            // Last day of a month that the range runs past, or where the end falls on that day. It
            // gets a rounded right cap unless it is clicked.
            val lastRangeDay = rangeEnd == daysInMonth && date == daysInMonth.toString()

            // The cell shows the chosen start or end and gets the solid accent circle.
            val clickedDateInMonth =
                date.isNotEmpty() &&
                    (clickedStart != null && date == clickedStart.toString() ||
                        clickedEnd != null && date == clickedEnd.toString())

            Box(
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f)
                    .clickable { dateClick(date) }
                    .run {
                        // The range fill is the first drawBehind in the chain, so the clicked-date
                        // circle added by the next run block paints on top of it.
                        if (date.isNotEmpty()) {
                            if (inRange || firstDay || lastDay || firstRangeDay || lastRangeDay) {
                                drawBehind {
                                    // Half the cell width: the centre line where a range edge
                                    // starts or stops, and the width of the half-cell bars.
                                    val rangeWidth = size.width / 2

                                    // The order of the branches matters. An unclicked first or
                                    // last day gets a circle plus a half bar, giving a rounded
                                    // end. A clicked edge falls through to firstDay or lastDay and
                                    // gets only the half bar, because its accent circle covers the
                                    // centre. drawCircle without a radius uses half the cell's
                                    // smaller side.
                                    if (firstRangeDay && !clickedDateInMonth) {
                                        drawCircle(
                                            color = rangeColor,
                                            center = Offset(rangeWidth, size.height / 2)
                                        )
                                        // Right half bar from the centre to the cell's right edge,
                                        // joining the next day's fill.
                                        drawRect(
                                            color = rangeColor,
                                            topLeft = Offset(rangeWidth, 0f),
                                            size = Size(rangeWidth, size.height)
                                        )
                                    } else if (lastRangeDay && !clickedDateInMonth) {
                                        // size.width - rangeWidth equals rangeWidth, so this
                                        // circle is also centred in the cell.
                                        drawCircle(
                                            color = rangeColor,
                                            center = Offset(size.width - rangeWidth, size.height / 2)
                                        )
                                        // Left half bar joining the previous day's fill.
                                        drawRect(
                                            color = rangeColor,
                                            topLeft = Offset(0f, 0f),
                                            size = Size(rangeWidth, size.height)
                                        )
                                    } else if (firstDay) {
                                        // Clicked start: fill only the half toward later days.
                                        drawRect(
                                            color = rangeColor,
                                            topLeft = Offset(rangeWidth, 0f),
                                            size = Size(rangeWidth, size.height)
                                        )
                                    } else if (lastDay) {
                                        // Clicked end: fill only the half toward earlier days.
                                        drawRect(
                                            color = rangeColor,
                                            topLeft = Offset(0f, 0f),
                                            size = Size(rangeWidth, size.height)
                                        )
                                    } else if (inRange) {
                                        // Interior day: fill the whole cell so that neighbouring
                                        // cells form one continuous band.
                                        drawRect(
                                            color = rangeColor,
                                            topLeft = Offset(0f, 0f),
                                            size = size
                                        )
                                    }
                                }
                            } else {
                                // Returning the receiver unchanged keeps the modifier chain intact
                                // when there is nothing to paint.
                                this
                            }
                        } else {
                            this
                        }
                    }
                    .run {
                        if (clickedDateInMonth) {
                            drawBehind {
                                drawCircle(color = clickedDateColor)
                            }
                        } else {
                            this
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = date,
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

/**
 * Worked example with start 10 March and end 5 May. March gets rangeStart 10, rangeEnd 31 and
 * clickedStart 10. April gets 1 and 30 with no clicked days. May gets 1 and 5 with clickedEnd 5.
 * Months outside the range get nulls throughout.
 */
@Composable
fun CalendarScreen(
    months: List<CalendarMonth>,
    startDate: ClickedDate?,
    endDate: ClickedDate?,
    chosenTextField: ChosenTextField,
    handleAction: (CalendarAction) -> Unit
) {
    // Aligning the Box to bottom centre lets the apply button, drawn after the Column, float over
    // the lower edge of the list.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top
        ) {
            TPTopBar(
                title = stringResource(R.string.calendar_title),
                subtitle = stringResource(R.string.calendar_subtitle),
                onNavClick = {
                    handleAction(CalendarAction.NavigateUp)
                },
                onActionClick = {
                    if (startDate != null || endDate != null) {
                        // Clear is sent only when at least one date is set, so the action button
                        // does nothing on an empty selection.
                        handleAction(CalendarAction.ClearClick)
                    }
                }
            )

            // Each field shows its formatted date or nothing. Taps only report which field was
            // pressed; the highlight comes back in through chosenTextField.
            TextFields(
                fromText = startDate?.formatDate(),
                toText = endDate?.formatDate(),
                chosenTextField = chosenTextField,
                fromTextFieldClick = { handleAction(CalendarAction.TextFieldFromClick) },
                toTextFieldClick = { handleAction(CalendarAction.TextFieldToClick) }
            )

            // The header sits outside the LazyColumn, so it stays fixed while the months scroll.
            DaysOfWeekRow()

            Divider(
                color = AppTheme.colors.divider,
                thickness = 1.dp
            )

            val rememberListState = rememberLazyListState()

            // Keyed on Unit, the effect runs once when the screen enters composition, so later
            // changes to startDate do not scroll the list again. With a start date the list opens
            // at that date's month, for example at index size - 1 when the date is in the last
            // month. Without one it opens at the second-to-last month.
            LaunchedEffect(Unit) {
                rememberListState.scrollToItem(
                    startDate?.let { months.size - findDateIndex(it, months) }
                        ?: (months.size - 2)
                )
            }

            // The 80dp bottom padding lets the last month scroll clear of the overlaid apply
            // button.
            LazyColumn(
                state = rememberListState,
                contentPadding = PaddingValues(bottom = 80.dp)
            ) {
                items(months.size) { index ->
                    val month = months[index]

                    val name = month.readableName

                    val firstDay = month.firstDay

                    val daysCount = month.daysCount

                    // The chosen start day if it lies in this month. Otherwise 1, when the range
                    // began in an earlier month and the end is not before this month. Otherwise
                    // null.
                    val rangeStart =
                        if (startDate != null && startDate.month == month.month &&
                            startDate.year == month.year
                        ) {
                            startDate.date
                        } else if (startDate != null && endDate != null &&
                            isBeforeMonth(startDate, month) &&
                            !isBeforeMonth(endDate, month)
                        ) {
                            1
                        } else {
                            null
                        }

                    // The chosen end day if it lies in this month. Otherwise daysCount, when the
                    // range runs past this month and the start is not after it. Otherwise null.
                    val rangeEnd =
                        if (endDate != null && endDate.month == month.month &&
                            endDate.year == month.year
                        ) {
                            endDate.date
                        } else if (startDate != null && endDate != null &&
                            isAfterMonth(endDate, month) &&
                            !isAfterMonth(startDate, month)
                        ) {
                            month.daysCount
                        } else {
                            null
                        }

                    // Unlike the range bounds, which can take the filler values 1 and daysCount,
                    // these are set only in the month of the actual chosen date.
                    val clickedStart =
                        if (startDate != null && startDate.month == month.month &&
                            startDate.year == month.year
                        ) {
                            startDate.date
                        } else {
                            null
                        }

                    val clickedEnd =
                        if (endDate != null && endDate.month == month.month &&
                            endDate.year == month.year
                        ) {
                            endDate.date
                        } else {
                            null
                        }

                    MonthView(
                        name = name,
                        firstDay = firstDay,
                        daysCount = daysCount,
                        rangeStart = rangeStart,
                        rangeEnd = rangeEnd,
                        clickedStart = clickedStart,
                        clickedEnd = clickedEnd,
                        dateClick = {
                            if (it.isNotEmpty()) {
                                // Empty labels from blank cells were skipped above. A numeric
                                // label becomes a DayClick tagged with this month's month and
                                // year.
                                handleAction(
                                    CalendarAction.DayClick(
                                        day = it.toInt(),
                                        month = month.month,
                                        year = month.year
                                    )
                                )
                            }
                        }
                    )
                }
            }
        }

        TPButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.calendar_apply),
            onClick = { handleAction(CalendarAction.ApplyClick) }
        )
    }
}

/**
 * One header cell per enum entry, weighted like CalendarRow's cells. The headers line up with the
 * grid columns only while the entries' declared order follows their calendarOffsetNumber order.
 */
@Composable
fun DaysOfWeekRow() {
    Row {
        CalendarDayOfWeek.entries.forEach { week ->
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 16.dp),
                color = AppTheme.colors.textPrimary,
                text = week.getReadableName(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
        }
    }
}

/**
 * Lays the month out as week rows, using rows = 1 + (daysCount - 1 + k) / 7 with integer division,
 * where k is firstDay's offset. For example, 31 days with k = 2 gives 1 + 32 / 7 = 5 rows.
 */
@Composable
fun MonthDays(
    firstDay: CalendarDayOfWeek,
    daysCount: Int,
    rangeStart: Int?,
    rangeEnd: Int?,
    clickedStart: Int?,
    clickedEnd: Int?,
    dateClick: (String) -> Unit
) {
    val rows = 1 + (daysCount - 1 + firstDay.calendarOffsetNumber) / 7

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Row 0 starts at day 1 in firstDay's column, and later rows start at MONDAY. For row r >
        // 0, startDay is r * 7 - (k - 1); with k = 2, rows 1 and 2 start at 6 and 13, seven apart.
        repeat(rows) { row ->
            val startDay = if (row == 0) 1 else row * 7 - (firstDay.calendarOffsetNumber - 1)

            val from = if (row == 0) firstDay else CalendarDayOfWeek.MONDAY

            // Every row may run to the last column; CalendarRow blanks any day past the month's
            // end.
            val to = CalendarDayOfWeek.SUNDAY

            CalendarRow(
                startDay = startDay,
                from = from,
                to = to,
                rangeStart = rangeStart,
                rangeEnd = rangeEnd,
                clickedStart = clickedStart,
                clickedEnd = clickedEnd,
                daysInMonth = daysCount,
                dateClick = dateClick
            )
        }
    }
}

@Composable
fun MonthName(name: String) {
    Text(
        modifier = Modifier.padding(16.dp),
        color = AppTheme.colors.textHeadline,
        text = name,
        style = AppTheme.typography.headline
    )
}

/**
 * Stacks the month heading over its day grid and passes the selection values through unchanged.
 */
@Composable
fun MonthView(
    name: String,
    firstDay: CalendarDayOfWeek,
    daysCount: Int,
    rangeStart: Int?,
    rangeEnd: Int?,
    clickedStart: Int?,
    clickedEnd: Int?,
    dateClick: (String) -> Unit
) {
    Column {
        MonthName(name)

        MonthDays(
            firstDay = firstDay,
            daysCount = daysCount,
            rangeStart = rangeStart,
            rangeEnd = rangeEnd,
            clickedStart = clickedStart,
            clickedEnd = clickedEnd,
            dateClick = dateClick
        )
    }
}

/**
 * Two read-only, disabled fields joined by a short dash. The empty onValueChange means input never
 * changes them, and the clickable modifier on each reports taps to the matching callback.
 */
@Composable
fun TextFields(
    fromText: String?,
    toText: String?,
    chosenTextField: ChosenTextField,
    fromTextFieldClick: () -> Unit,
    toTextFieldClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The highlight follows chosenTextField, not actual input focus.
        val focusedFrom = chosenTextField == ChosenTextField.From

        TPTextField(
            value = fromText.orDefault(),
            onValueChange = {},
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 4.dp)
                .clickable { fromTextFieldClick() },
            readOnly = true,
            isHighlighted = focusedFrom,
            placeholder = stringResource(R.string.calendar_from),
            enabled = false
        )

        // A 1dp by 12dp bar drawn as the dash between the two fields.
        Box(
            modifier = Modifier
                .height(1.dp)
                .width(12.dp)
                .background(AppTheme.colors.divider)
        )

        val focusedTo = chosenTextField == ChosenTextField.To

        TPTextField(
            value = toText.orDefault(),
            onValueChange = {},
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 16.dp)
                .clickable { toTextFieldClick() },
            readOnly = true,
            isHighlighted = focusedTo,
            placeholder = stringResource(R.string.calendar_to),
            enabled = false
        )
    }
}

/**
 * Counts the months from the date's month through the list's last month, inclusive, so months.size
 * minus the result is the date's index in months. months must not be empty, because last() throws
 * on an empty list.
 */
fun findDateIndex(date: ClickedDate, months: List<CalendarMonth>): Int =
    calculateDateIndex(date, months)


private fun calculateDateIndex(date: ClickedDate, months: List<CalendarMonth>): Int {
    // The current year is used as the year of the list's last month, so the count is right when
    // that month falls in the current year.
    val year = LocalDate.now().year

    val dateYear = date.year

    val monthIndex = date.month

    val lastMonthIndex = months.last().month

    // Same-year count: with last month 6 and date month 4, this gives 3 (months 4, 5 and 6).
    val monthsBetween = (lastMonthIndex - monthIndex) + 1

    // A negative count means the date's month comes later in the year than the last month, so the
    // date lies in an earlier year; adding 12 wraps it. With last 6 and date 9, -2 + 12 = 10 (9 to
    // 12, then 1 to 6). A date month exactly one past the last gives 0 and is left to yearIndex.
    val adjustedMonthsBetween = if (monthsBetween < 0) {
        monthsBetween + 12
    } else {
        monthsBetween
    }

    // Each year the date lies before the current year adds 12 to the index, less the year the wrap
    // above already added. Example: one year back gives yearIndex -1, adding 12.
    val yearIndex = dateYear - year + (if (monthsBetween < 0) 1 else 0)

    // Continuing the example with a date one year back: yearIndex is -1 + 1 = 0, so the result
    // stays 10. For the 0 case one year back, yearIndex is -1, giving 12.
    return adjustedMonthsBetween - (yearIndex * 12)
}

/**
 * An exhaustive when over the enum, so a new entry will not compile until it gets a label here.
 */
@Composable
fun CalendarDayOfWeek.getReadableName() =
    when (this) {
        CalendarDayOfWeek.MONDAY -> stringResource(R.string.monday)
        CalendarDayOfWeek.TUESDAY -> stringResource(R.string.tuesday)
        CalendarDayOfWeek.WEDNESDAY -> stringResource(R.string.wednesday)
        CalendarDayOfWeek.THURSDAY -> stringResource(R.string.thursday)
        CalendarDayOfWeek.FRIDAY -> stringResource(R.string.friday)
        CalendarDayOfWeek.SATURDAY -> stringResource(R.string.saturday)
        CalendarDayOfWeek.SUNDAY -> stringResource(R.string.sunday)
    }

/**
 * True when the date lies after the whole month: in a later year, in a later month of the same
 * year, or within the same month past daysCount. Real dates never pass daysCount, so the same
 * month counts as not after.
 */
fun isAfterMonth(clickedDate: ClickedDate, month: CalendarMonth) =
    if (clickedDate.year > month.year) {
        true
    } else if (clickedDate.year == month.year) {
        if (clickedDate.month > month.month) {
            true
        } else if (clickedDate.month == month.month) {
            clickedDate.date > month.daysCount
        } else {
            false
        }
    } else {
        false
    }

/**
 * Mirror check for before the month; within the same month only a day below 1 counts, so the same
 * month is not before. CalendarScreen uses both checks to tell whether a month lies wholly inside
 * the range.
 */
fun isBeforeMonth(clickedDate: ClickedDate, month: CalendarMonth) =
    if (clickedDate.year < month.year) {
        true
    } else if (clickedDate.year == month.year) {
        if (clickedDate.month < month.month) {
            true
        } else if (clickedDate.month == month.month) {
            clickedDate.date < 1
        } else {
            false
        }
    } else {
        false
    }
