/*
 * Screen state: months shown, up to two clicked dates, and the active text field, which defaults
 * to From.
 */
package ru.ixvaza.calendar.mvi

data class CalendarState(
    val months: List<CalendarMonth> = emptyList(),
    val clickedDate1: ClickedDate? = null,
    val clickedDate2: ClickedDate? = null,
    val chosenTextField: ChosenTextField = ChosenTextField.From,
)
