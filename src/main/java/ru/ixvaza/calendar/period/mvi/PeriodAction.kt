/*
 * Back and Clear carry nothing; PeriodClick carries the PeriodType of the tapped period.
 */
package ru.ixvaza.calendar.period.mvi

import ru.ixvaza.repo.calendar.model.PeriodType

/** What the period sheet (PeriodScreen) sends to PeriodViewModel. */
sealed interface PeriodAction {
    object Back : PeriodAction
    object Clear : PeriodAction
    data class PeriodClick(val type: PeriodType) : PeriodAction
}
