/*
 * Holds the period sheet's state. PeriodUiState wraps an optional PeriodScreenState, which is null
 * until one is set, and every field of the screen state has a default.
 */
package ru.ixvaza.calendar.period.mvi

import ru.ixvaza.repo.calendar.model.PeriodType

/** The chosen period as the sheet shows it: its type and, for a custom period, its dates as text. */
data class PeriodScreenState(
    val periodType: PeriodType? = null,
    val dateFrom: String = "",
    val dateTo: String = "",
)

data class PeriodUiState(val screenState: PeriodScreenState? = null)
