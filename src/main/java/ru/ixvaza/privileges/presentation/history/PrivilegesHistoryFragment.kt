/*
 * Hosts the privileges history Compose screen and turns results from the calendar and period
 * sheets into view model actions. onViewReady registers three fragment result listeners: a date
 * range becomes SaveHistoryDateState, a period name becomes SaveHistoryPeriodState, and a reset
 * result becomes Reset.
 */
package ru.ixvaza.privileges.presentation.history

import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels

import historymvi.PrivilegesHistoryAction

import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class PrivilegesHistoryFragment : ComposeFragment() {

    override val viewModel: PrivilegesHistoryViewModel by viewModels { viewModelFactory }

    override val screenName: ScreenName = ScreenName.PRIVILEGES_TRANSACTIONS

    override val isSheetHidden: Boolean = true

    @Composable
    override fun Screen() {
        PrivilegesHistoryScreen(viewModel = viewModel)
    }

    override fun onViewReady() {
        setFragmentResultListener("CalendarFragment_requestKey") { _, bundle ->
            val periodStart = bundle.getLong("CalendarFragment_request_bundle_start_requestKey")
            val periodEnd = bundle.getLong("CalendarFragment_request_bundle_end_requestKey")
            viewModel.handleAction(PrivilegesHistoryAction.SaveHistoryDateState(startTime = periodStart, endTime = periodEnd))
        }

        setFragmentResultListener("PeriodBottomSheet_period_requestKey") { _, bundle ->
            val periodName = bundle.getString("PeriodBottomSheet_request_bundle_requestKey")
            viewModel.handleAction(PrivilegesHistoryAction.SaveHistoryPeriodState(periodFilter = periodName))
        }

        setFragmentResultListener("PeriodBottomSheet_reset_requestKey") { _, _ ->
            viewModel.handleAction(PrivilegesHistoryAction.Reset)
        }
    }
}
