/*
 * Data for one displayed month: number, year, display name, first day and day count.
 */
package ru.ixvaza.calendar.mvi

data class CalendarMonth(
    val month: Int,
    val year: Int,
    val readableName: String,
    val firstDay: CalendarDayOfWeek,
    val daysCount: Int,
)
