/*
 * Hosts the calendar Compose screen. It draws the months and selected dates from the view model's
 * state and sends user actions back to handleAction. A launched effect passes calendar effects to
 * EffectCollector.
 */
package ru.ixvaza.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import kotlinx.coroutines.flow.filterIsInstance
import ru.ixvaza.calendar.mvi.CalendarEffect
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class CalendarFragment : ComposeFragment() {

    val isBackEnabled: Boolean = false
    val hasToolbar: Boolean = true
    override val screenName: ScreenName = ScreenName.UNDEFINED

    override val viewModel by viewModels<CalendarViewModel> { viewModelFactory }

    @Composable
    override fun Screen() {
        // Keyed on viewModel, so collection starts once and restarts only if the instance changes.
        // filterIsInstance drops non-calendar effects.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().filterIsInstance<CalendarEffect>().collect(EffectCollector(this@CalendarFragment))
        }
        // collectAsState recomposes the screen on each new state.
        val state = viewModel.mutableState.collectAsState().value
        CalendarScreen(months = state.months,
                       startDate = state.clickedDate1,
                       endDate = state.clickedDate2,
                       chosenTextField = state.chosenTextField,
                       handleAction = viewModel::handleAction)
    }
}
