/*
 * Drives the period picker. On creation it reads the repository's current period info and builds
 * the screen state, formatting dates only when the info carries timestamps. Screen actions either
 * navigate, or write new period info to the repository and send an effect that the bottom sheet
 * turns into a fragment result.
 */
package ru.ixvaza.calendar.period

import androidx.lifecycle.viewModelScope
import period.PeriodRepository
import r80.Destinations
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import ru.ixvaza.calendar.period.mvi.PeriodAction
import ru.ixvaza.calendar.period.mvi.PeriodEffect
import ru.ixvaza.calendar.period.mvi.PeriodScreenState
import ru.ixvaza.calendar.period.mvi.PeriodUiState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.calendar.model.PeriodInfo
import ru.ixvaza.repo.calendar.model.PeriodType

class PeriodViewModel(
    private val destinations: Destinations,
    private val periodRepository: PeriodRepository
) : ComposeViewModel<PeriodUiState>(PeriodUiState()) {
    init {
        launchReduce {
            val periodType = periodRepository.periodInfo.value.periodType
            // Only the timestamp variant carries dates; for any other kind info is null and both
            // date strings become empty.
            val info = periodRepository.periodInfo.value as? PeriodInfo.TimeStampPeriodInfo

            uiState.copy(
                screenState = PeriodScreenState(
                    periodType = periodType,
                    dateFrom = info?.createdDateFrom?.formatDate().orEmpty(),
                    dateTo = info?.createdDateTo?.formatDate().orEmpty()
                )
            )
        }
    }


    /**
     * The Long is read as milliseconds since the epoch and printed as dd.MM.yyyy in the default
     * time zone, e.g. 0 gives 01.01.1970 under UTC.
     */
    private fun Long.formatDate() = dateFormat.format(Date(this))

    private fun handleClearClick() {
        viewModelScope.launch {
            // Stores a period with a null type, and does so before the Reset effect is sent.
            periodRepository.setPeriodInfo(PeriodInfo.SimplePeriodInfo(periodType = null))
            mutableEffects.send(PeriodEffect.Reset)
        }
    }

    private fun handlePeriodClick(type: PeriodType) {
        viewModelScope.launch {
            when (type) {
                // The custom PERIOD type opens a separate screen instead of being committed, so no
                // effect is sent here.
                PeriodType.PERIOD -> navigate(destinations.periodScreen())
                else -> {
                    periodRepository.setPeriodInfo(PeriodInfo.SimplePeriodInfo(periodType = type))
                    // Stores the chosen type, then reports its enum name, which the bottom sheet
                    // places in the result bundle.
                    mutableEffects.send(PeriodEffect.PeriodSelected(type.name))
                }
            }
        }
    }

    fun handleAction(action: PeriodAction) {
        when (action) {
            // The bottom sheet sends Back after handling each effect.
            PeriodAction.Back -> navigateUp()
            PeriodAction.Clear -> handleClearClick()
            is PeriodAction.PeriodClick -> handlePeriodClick(action.type)
        }
    }


    private val uiState
        get() = stateValue

    private companion object {
        /**
         * Held in the companion, so a single formatter is shared by every instance.
         */
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy")
    }
}
