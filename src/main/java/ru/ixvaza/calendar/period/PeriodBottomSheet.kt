/*
 * Hosts the period picker as a bottom sheet: it renders PeriodScreen from the view model's state
 * and collects the view model's one-shot effects. Each effect is turned into a fragment result
 * under one of two request keys, and then a Back action is sent so the view model navigates up and
 * closes the sheet.
 */
package ru.ixvaza.calendar.period

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import ru.ixvaza.calendar.period.mvi.PeriodAction
import ru.ixvaza.calendar.period.mvi.PeriodEffect
import ru.ixvaza.calendar.period.mvi.PeriodUiState
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

internal class PeriodBottomSheet : ComposeBottomSheetDialogFragment() {
    override val screenName: ScreenName = ScreenName.PERIOD_PICKER

    private val viewModelDelegate: PeriodViewModel by viewModels { viewModelFactory }
    override val viewModel: PeriodViewModel
        get() = viewModelDelegate

    @Composable
    override fun Screen() {
        // Keyed on the view model, so collection starts once, restarts only if the instance
        // changes, and is cancelled when the screen leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().collect { effect ->
                when (effect) {
                    PeriodEffect.Reset -> {
                        // The bundle is empty because a listener only needs to know that this key
                        // fired.
                        setFragmentResult(RESET_REQUEST_KEY, bundleOf())
                        // The result is posted before navigating back, so it is already set by the
                        // time the sheet closes.
                        viewModel.handleAction(PeriodAction.Back)
                    }

                    is PeriodEffect.PeriodSelected -> {
                        setFragmentResult(
                            PERIOD_REQUEST_KEY,
                            bundleOf(PERIOD_REQUEST_BUNDLE_KEY to effect.value)
                        )
                        viewModel.handleAction(PeriodAction.Back)
                    }
                }
            }
        }

        // Every new state recomposes the screen; below it is cast to PeriodUiState to reach
        // screenState.
        val state by viewModel.mutableState.collectAsState()

        PeriodScreen(
            period = (state as PeriodUiState).screenState,
            handleAction = viewModel::handleAction
        )
    }

    /**
     * Callers register fragment result listeners with these keys to learn about a reset or a
     * selected period.
     */
    internal companion object {
        const val RESET_REQUEST_KEY = "PeriodBottomSheet_reset_requestKey"
        const val PERIOD_REQUEST_KEY = "PeriodBottomSheet_period_requestKey"
        const val PERIOD_REQUEST_BUNDLE_KEY = "PeriodBottomSheet_request_bundle_requestKey"
    }
}
