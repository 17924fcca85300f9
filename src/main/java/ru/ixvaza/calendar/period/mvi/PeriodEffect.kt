/*
 * Reset carries no data; PeriodSelected carries the chosen period as a string value.
 */
package ru.ixvaza.calendar.period.mvi

/** One-off events PeriodViewModel sends to PeriodBottomSheet. */
sealed interface PeriodEffect {
    object Reset : PeriodEffect
    data class PeriodSelected(val value: String) : PeriodEffect
}
