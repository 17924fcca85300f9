/*
 * Builds one calendar month per month, ending at the current one, each with its Russian standalone
 * name capitalised, its first weekday and its length.
 */
package calculator

import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import ru.ixvaza.calendar.mvi.CalendarDayOfWeek
import ru.ixvaza.calendar.mvi.CalendarMonth

/**
 * The months the calendar (ru.ixvaza.calendar.CalendarViewModel) shows: the [monthsCount] months
 * up to and including the current one, oldest first.
 */
class CalendarCalculator(private val monthsCount: Int = 12) {

    fun calculate(): List<CalendarMonth> {
        // Anchoring on the first of the month makes every minusMonths land on a first day.
        val current = LocalDate.now().withDayOfMonth(1)
        // Counts back from monthsCount - 1 to 0: with 12 the list runs from eleven months ago to
        // this month, and 0 or less gives an empty list.
        return (monthsCount - 1 downTo 0).map { back ->
            val first = current.minusMonths(back.toLong())
            // dayOfWeek.value is 1 for Monday to 7 for Sunday, so subtracting one indexes entries
            // 0 to 6.
            CalendarMonth(
                month = first.monthValue,
                year = first.year,
                readableName = first.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale("ru"))
                    .replaceFirstChar { it.uppercase() },
                firstDay = CalendarDayOfWeek.entries[first.dayOfWeek.value - 1],
                daysCount = first.lengthOfMonth(),
            )
        }
    }
}
