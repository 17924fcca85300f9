/*
 * Shows an order's details in Compose, turns one-time view model effects into snackbars, clipboard
 * copies, a system Settings shortcut or a fragment result, and turns results from other screens
 * into view model actions. onCreate registers the result listeners and passes the order id from
 * the navigation arguments to the view model. Screen then reads state and effects from that same
 * view model.
 */
package ru.ixvaza.profile.orders.presentation.detail

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import args.OrderDetailArgs
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch
import resources.R
import extensions.orDefault
import ru.ixvaza.common.clipboard.copyToClipboard
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.orders.presentation.detail.compose.OrderDetailScreen
import orderdetail.OrderDetailAction
import orderdetail.OrderDetailEffect

internal class OrderDetailFragment : ComposeFragment() {
    /**
     * Supplies the orderId that onCreate hands to the view model.
     */
    private val navArgs: OrderDetailArgs by navArgs()

    override val viewModel: OrderDetailViewModel by viewModels { viewModelFactory }

    @Composable
    override fun Screen() {
        // Collection pauses while the lifecycle is below STARTED, and each new state value
        // recomposes the screen.
        val state = viewModel.mutableState.collectAsStateWithLifecycle().value
        // remember keeps one snackbar host across recompositions, so the effect handlers and
        // OrderDetailScreen share the same instance.
        val snackbarState = remember { TPSnackbarHostState() }
        // Keyed on viewModel, so effects are collected once for as long as Screen stays in
        // composition. Collection restarts only if the view model instance changes.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().collect { effect ->
                when (effect) {
                    is OrderDetailEffect.OrderUnavailable -> handleUnknownOrder()
                    is OrderDetailEffect.ShowMessage -> {
                        // If the fragment has no context, the message is neither copied nor
                        // announced.
                        context?.let {
                            // The callback calls launch on the LaunchedEffect scope, so the
                            // success snackbar runs in its own coroutine and is cancelled together
                            // with effect collection.
                            it.copyToClipboard(
                                text = effect.message,
                                callback = {
                                    launch {
                                        snackbarState.showSuccessSnackbar(
                                            context?.getString(R.string.copy_success_message).orEmpty(),
                                        )
                                    }
                                },
                            )
                        }
                    }

                    is OrderDetailEffect.NetworkError -> {
                        // listOfNotNull drops any string that couldn't be resolved, giving "title.
                        // message" with both strings, one alone with one string, or an empty text
                        // with neither. The action button opens the system Settings screen.
                        snackbarState.showErrorSnackbar(
                            message = listOfNotNull(context?.getString(R.string.error_title), context?.getString(R.string.error_message))
                                .joinToString(". "),
                            actionLabel = context?.getString(R.string.app_auth_requiered_button_settings),
                            onAction = {
                                context?.startActivity(Intent(Settings.ACTION_SETTINGS))
                            },
                        )
                    }
                }
            }
        }
        OrderDetailScreen(
            isRefreshing = state.isReloading,
            isPaymentsExpanded = state.isPaymentInProgress,
            isSupportEnabled = !state.isLoading,
            showStatusBarPadding = state.isNetworkError,
            orderId = state.orderId.orEmpty(),
            order = state.order,
            gameButtonText = state.message,
            snackBarState = snackbarState,
            handleAction = viewModel::handleAction,
        )
    }

    @Suppress("unused")
    override val isSheetHidden: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation with a saved state.
        viewModel.cancelOrder(navArgs.orderId)
        // These listeners are registered in onCreate, so results sent while this screen was away
        // are delivered once it is at least STARTED.
        setFragmentResultListener("ORDER_CHANGE_PAYMENT_REQUEST_KEY") { _, _ ->
            viewModel.handleAction(OrderDetailAction.ReloadOrder)
        }
        // A missing or null value yields an empty string, which is what reaches openUrl.
        setFragmentResultListener("PersonalConsultantFragment_Request_key") { _, bundle ->
            val url = bundle.getString("PersonalConsultantFragment_open_WebView", "")
            viewModel.openUrl(url!!)
        }
        // getBoolean gives false for absent flags, and the service flag becomes isRepair.
        setFragmentResultListener("SELECT_FOR_REQUEST_RESULT_KEY") { _, bundle ->
            val isExchange = bundle.getBoolean("SELECT_FOR_REQUEST_EXCHANGE_KEY")
            val isRefund = bundle.getBoolean("SELECT_FOR_REQUEST_REFUND_KEY")
            val isService = bundle.getBoolean("SELECT_FOR_REQUEST_SERVICE_KEY")
            val items = bundle.getStringArrayList("SELECT_FOR_REQUEST_LIST_ARTICLES_KEY")
            val counts = bundle.getIntegerArrayList("SELECT_FOR_REQUEST_LIST_COUNT_KEY")

            // Both lists must be present. They are passed as parallel lists, so ["A", "B"] with
            // [1, 3] means one of A and three of B.
            if (items != null && counts != null) {
                viewModel.handleAction(
                    OrderDetailAction.ProductsSelected(
                        ids = items.toList(),
                        quantities = counts.toList(),
                        isExchange = isExchange,
                        isRefund = isRefund,
                        isRepair = isService,
                    ),
                )
            }
        }
        setFragmentResultListener("SELECT_FOR_REQUEST_RESULT_SUCCESS_KEY") { _, bundle ->
            val requestResult = bundle.getString("REQUEST_SUCCESS_MESSAGE_KEY")
                .orDefault()
            val requestHeading = bundle.getString("REQUEST_HEADING_KEY")
                .orDefault()
            // Absent flags read as false, meaning neither created nor updated.
            val requestCreated = bundle.getBoolean("REQUEST_CREATED_KEY")
            val requestUpdated = bundle.getBoolean("REQUEST_UPDATED_KEY")
            viewModel.handleAction(
                OrderDetailAction.RequestResult(
                    requestResult,
                    requestHeading,
                    requestCreated,
                    requestUpdated,
                ),
            )
        }
    }

    override val screenName: ScreenName = ScreenName.ORDER_DETAILED

    /**
     * Publishes an empty result for whichever screen listens on this key, then tells the view
     * model about the unknown order.
     */
    private fun handleUnknownOrder() {
        setFragmentResult(
            "ORDER_UNKNOWN_ORDER_REQUEST_KEY",
            bundleOf(),
        )
        viewModel.handleAction(OrderDetailAction.UnknownOrder)
    }

    companion object {
        /**
         * A single shared formatter for day.month.four-digit-year dates in the default locale.
         */
        val dateFormat = SimpleDateFormat("dd.MM.yyyy")
    }
}
