/*
 * Shows the order list as a Compose fragment and wires fragment results and one-off view model
 * effects to the UI. onViewReady registers fragment result listeners that turn results from the
 * auth, calendar, period and unknown-order flows into view model calls. Screen collects the view
 * model state to fill OrdersScreen. A LaunchedEffect collects effects, showing snackbars through
 * one remembered host state or copying text. OrdersScreen sends user actions straight back to
 * handleAction, so all changes pass through the view model.
 */
package ru.ixvaza.profile.orders.list

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import kotlinx.coroutines.launch
import ru.ixvaza.common.clipboard.copyToClipboard
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.R
import ru.ixvaza.profile.orders.list.mvi.OrdersAction
import ru.ixvaza.profile.orders.list.mvi.OrdersEffect

class OrdersFragment : ComposeFragment() {
    override val viewModel: OrdersViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.ORDER_LIST

    override val isSheetHidden = true

    override fun onViewReady() {
        // A successful auth result reloads the list with refresh set to false.
        setFragmentResultListener("request_auth_success") { _, _ ->
            viewModel.load(refresh = false)
        }
        setFragmentResultListener("CalendarFragment_requestKey") { _, bundle ->
            val start = bundle.getLong("CalendarFragment_request_bundle_start_requestKey")
            val end = bundle.getLong("CalendarFragment_request_bundle_end_requestKey")
            viewModel.handleAction(OrdersAction.DateRange(start, end))
        }
        setFragmentResultListener("PeriodBottomSheet_period_requestKey") { _, bundle ->
            val period = bundle.getString("PeriodBottomSheet_request_bundle_requestKey")
            viewModel.handleAction(OrdersAction.PeriodChanged(period))
        }
        setFragmentResultListener("PeriodBottomSheet_reset_requestKey") { _, _ ->
            viewModel.handleAction(OrdersAction.Reset)
        }
        setFragmentResultListener("ORDER_UNKNOWN_ORDER_REQUEST_KEY") { _, _ ->
            viewModel.handleAction(OrdersAction.UnknownOrderId)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    @Composable
    override fun Screen() {
        val state by viewModel.mutableState.collectAsState()
        // remember keeps a single host state across recompositions, so the effect handler and
        // OrdersScreen share one snackbar queue.
        val tpSnackbarHostState = remember { TPSnackbarHostState() }

        // Keyed on the view model, collection starts once, restarts only if the instance changes,
        // and is cancelled when Screen leaves composition.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().collect {
                // Any effect not matched below falls through to the else branch and is ignored.
                when (it) {
                    OrdersEffect.ShowError -> {
                        // context is null once the fragment is detached, and orEmpty then gives an
                        // empty message.
                        tpSnackbarHostState.showErrorSnackbar(context?.getString(R.string.global_error).orEmpty())
                    }
                    OrdersEffect.ShowAuthAlert -> {
                        val title = context?.getString(R.string.app_auth_requiered_title).orEmpty()
                        // Unlike the title, the action label stays nullable and is passed on as
                        // is.
                        val actionLabel = context?.getString(R.string.app_auth_requiered_button_settings)

                        // Tapping the action opens the system settings screen.
                        tpSnackbarHostState.showAlertSnackbar(
                            message = title,
                            actionLabel = actionLabel,
                            onAction = {
                                context?.startActivity(Intent(Settings.ACTION_SETTINGS))
                            }
                        )
                    }

                    is OrdersEffect.CopyToClipboard -> {
                        // With no context nothing is copied and no snackbar appears.
                        context?.let { ctx ->
                            ctx.copyToClipboard(it.text) {
                                // launch starts a child coroutine of the effect scope, so showing
                                // the snackbar does not hold up collection of later effects and is
                                // cancelled with it.
                                launch {
                                    tpSnackbarHostState.showSuccessSnackbar(
                                        context?.getString(R.string.order_copy_success).orEmpty()
                                    )
                                }
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }

        // Each callback from the screen goes directly to handleAction on the view model.
        OrdersScreen(
            isNetworkError = state.isOffline,
            isLoading = state.isLoading,
            isRefreshing = state.isRefreshing,
            isAuthorized = state.hasPhoneNumber,
            periodType = state.periodType,
            dateFrom = state.dateFrom,
            dateTo = state.dateTo,
            textFieldText = state.textFilter,
            selectedChip = state.filter.index,
            ordersFlow = state.orders,
            buttonText = state.gameEntryPoint,
            snackbarState = tpSnackbarHostState,
            handleAction = viewModel::handleAction
        )
    }
}
