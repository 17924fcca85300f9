/*
 * User inputs the calendar screen handles: going back, choosing the From or To field, applying,
 * clearing and picking a day.
 */
package ru.ixvaza.calendar.mvi

sealed class CalendarAction {

    data object NavigateUp : CalendarAction()
    data object TextFieldFromClick : CalendarAction()
    data object TextFieldToClick : CalendarAction()
    data object ApplyClick : CalendarAction()
    data object ClearClick : CalendarAction()
    data class DayClick(val month: Int, val year: Int, val day: Int) : CalendarAction()
}
