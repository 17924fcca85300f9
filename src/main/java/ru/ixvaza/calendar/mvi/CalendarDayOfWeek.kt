/*
 * The offsets follow the declaration order, so calendarOffsetNumber and ordinal give the same
 * value for every day.
 */
package ru.ixvaza.calendar.mvi

/**
 * A day of the week in the calendar's order, Monday first; calendarOffsetNumber is its column in a
 * week row (Monday 0 .. Sunday 6).
 */
enum class CalendarDayOfWeek(val calendarOffsetNumber: Int) {
    MONDAY(0),
    TUESDAY(1),
    WEDNESDAY(2),
    THURSDAY(3),
    FRIDAY(4),
    SATURDAY(5),
    SUNDAY(6),
}
