package ru.ixvaza.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class CalendarFragment : ComposeFragment() {

    override val isBackEnabled: Boolean = false
    override val hasToolbar: Boolean = true
    override val screenName: ScreenName = ScreenName.UNDEFINED

    /**
     * The view model is created through the injected factory and scoped to this fragment.
     */
    override val viewModel by viewModels<CalendarViewModel> { viewModelFactory }

    @Composable
    override fun Content() {
        // Keyed on the view model, so collection starts once and restarts only if the view model
        // instance changes, not on every recomposition.
        LaunchedEffect(viewModel) {
            viewModel.effects.collect(EffectCollector(this@CalendarFragment))
        }
        // Reading the collected value here makes the screen recompose whenever the view model
        // publishes a new state.
        val state = viewModel.mutableState.collectAsState().value
        CalendarScreen(months = state.months,
                       clickedDate1 = state.clickedDate1,
                       clickedDate2 = state.clickedDate2,
                       chosenTextField = state.chosenTextField,
                       handleAction = viewModel::handleAction)
    }
}
