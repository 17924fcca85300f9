/*
 * Backs a date-range picker by turning user actions into new CalendarState values through
 * launchReduce. On creation it fills the months from CalendarCalculator and restores both clicked
 * dates from the stored timestamp period. Day clicks fill one end of the range, and a second
 * reduce then swaps the ends so the earlier date comes first. Apply emits the chosen range as an
 * effect, saves it to or clears it from PeriodRepository, and navigates up.
 */
package ru.ixvaza.calendar

import period.PeriodRepository
import calculator.CalendarCalculator
import ru.ixvaza.calendar.mvi.CalendarAction
import ru.ixvaza.calendar.mvi.CalendarEffect
import ru.ixvaza.calendar.mvi.CalendarState
import ru.ixvaza.calendar.mvi.ChosenTextField
import ru.ixvaza.calendar.mvi.ClickedDate
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.calendar.model.PeriodInfo
import ru.ixvaza.repo.calendar.model.PeriodType

class CalendarViewModel(
    calendarCalculator: CalendarCalculator,
    private val periodRepository: PeriodRepository
) : ComposeViewModel<CalendarState>(initialState = CalendarState()) {

    /**
     * Reads the shared state by casting stateValue, and some reducers below read it instead of
     * their receiver.
     */
    private val currentState: CalendarState
        get() = stateValue as CalendarState

    init {
        // Months are computed once here, so the calculator is only a constructor parameter and is
        // not kept as a field.
        val months = calendarCalculator.calculate()

        launchReduce { val state = this
            // as? yields null when the stored info is absent or not a timestamp range, and that
            // null is passed to ClickedDate.fromTimestamp for both dates.
            val periodInfo = (periodRepository.periodInfo.value as? PeriodInfo.TimeStampPeriodInfo)

            state.copy(
                months = months,
                clickedDate1 = ClickedDate.fromTimestamp(periodInfo?.createdDateFrom),
                clickedDate2 = ClickedDate.fromTimestamp(periodInfo?.createdDateTo)
            )
        }
    }

    private fun handleApplyClick() {
        // a single chosen date is used for both ends of the period
        if (currentState.clickedDate1 != null && currentState.clickedDate2 == null)
            launchReduce { currentState.copy(clickedDate2 = currentState.clickedDate1) }
        else if (currentState.clickedDate1 == null && currentState.clickedDate2 != null)
            launchReduce { currentState.copy(clickedDate1 = currentState.clickedDate2) }

        // d1 uses the start of the first date's day and d2 the end of the second's, and a missing
        // date becomes 0L.
        val (d1, d2) = (currentState.clickedDate1?.getStartOfDayMillis() ?: 0L) to (currentState.clickedDate2?.getEndOfDayMillis() ?: 0L)
        // Orders the pair so dateFrom never exceeds dateTo; for example, d1=5000 and d2=2000 give
        // dateFrom=2000 and dateTo=5000.
        val (dateFrom, dateTo) = if (d1 < d2) d1 to d2 else d2 to d1

        // The range is sent before the repository is updated and before navigating up.
        mutableEffects.trySend(CalendarEffect.CloseCalendarResult(dateFrom, dateTo))

        // With neither date chosen, the stored period is cleared instead of saved.
        if (currentState.clickedDate1 == null && currentState.clickedDate2 == null)
            periodRepository.clear()
        else {
            val periodInfo = PeriodInfo.TimeStampPeriodInfo(
                periodType = PeriodType.PERIOD,
                createdDateFrom = dateFrom,
                createdDateTo = dateTo
            )
            periodRepository.setPeriodInfo(periodInfo)
        }

        navigateUp()
    }

    /**
     * Focus is reset to From so the next day click fills clickedDate1.
     */
    private fun handleClearClick() = launchReduce { val state = this
        state.copy(clickedDate1 = null, clickedDate2 = null, chosenTextField = ChosenTextField.From)
    }

    private fun handleDayClick(month: Int, year: Int, day: Int) {
        val clickedDate = ClickedDate(year, month, day)

        launchReduce { val state = this
            // For example, with both dates empty and From focused, a click sets clickedDate1 and
            // moves focus to To, and the next click fills clickedDate2. A third click restarts the
            // range with only clickedDate1.
            if (state.clickedDate1 == null && state.clickedDate2 == null) {
                if (state.chosenTextField == ChosenTextField.From)
                    state.copy(clickedDate1 = clickedDate, chosenTextField = ChosenTextField.To)
                else
                    state.copy(clickedDate2 = clickedDate, chosenTextField = ChosenTextField.From)
            } else if (state.clickedDate1 == null) {
                state.copy(clickedDate1 = clickedDate)
            } else if (state.clickedDate2 == null) {
                state.copy(clickedDate2 = clickedDate)
            } else state.copy(clickedDate1 = clickedDate, clickedDate2 = null)
        }

        launchReduce {
            val localDate1 = currentState.clickedDate1
            val localDate2 = currentState.clickedDate2
            // Compares start-of-day millis and swaps the dates so clickedDate1 is the earlier one,
            // leaving equal dates unchanged.
            if (localDate1 != null && localDate2 != null && localDate1.getStartOfDayMillis() > localDate2.getStartOfDayMillis())
                currentState.copy(clickedDate1 = localDate2, clickedDate2 = localDate1)
            else currentState
        }
    }

    private fun handleTextFieldFromClick() = launchReduce { val state = this
        state.copy(chosenTextField = ChosenTextField.From)
    }

    private fun handleTextFieldToClick() = launchReduce { val state = this
        state.copy(chosenTextField = ChosenTextField.To)
    }

    /**
     * NavigateUp leaves the screen without sending a result or touching the repository.
     */
    fun handleAction(action: CalendarAction) = when (action) {
        CalendarAction.NavigateUp -> navigateUp()

        is CalendarAction.DayClick -> handleDayClick(action.month, action.year, action.day)

        is CalendarAction.ClearClick -> handleClearClick()

        is CalendarAction.ApplyClick -> handleApplyClick()

        CalendarAction.TextFieldFromClick -> handleTextFieldFromClick()

        CalendarAction.TextFieldToClick -> handleTextFieldToClick()
    }
}
