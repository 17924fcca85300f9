/*
 * One-off result sent when the calendar closes, carrying the chosen range as epoch milliseconds.
 */
package ru.ixvaza.calendar.mvi

sealed class CalendarEffect {

    data class CloseCalendarResult(val startAt: Long, val endAt: Long) : CalendarEffect()
}
