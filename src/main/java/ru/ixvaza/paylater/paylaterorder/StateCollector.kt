package ru.ixvaza.paylater.paylaterorder

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.FlowCollector
import ordercontract.PayLaterOrderAction
import ordercontract.PayLaterOrderState
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

/**
 * Shows errors in the snackbar; on success reports the payment change to the caller and goes back.
 */
internal class StateCollector(
    private val snackbarState: TPSnackbarHostState,
    val fragment:PayLaterOrderFragment
) : FlowCollector<PayLaterOrderState> {
    override suspend fun emit(value: PayLaterOrderState) = handleState(value)

    private suspend fun handleState(state: PayLaterOrderState) {
        when (state) {
            is PayLaterOrderState.Error -> {
                snackbarState.showErrorSnackbar(state.message)
            }
            PayLaterOrderState.Success -> {
                // The result is set before GoBack, so the listener under this key is notified
                // before the screen closes; the bundle is empty, so only the signal matters.
                fragment.setFragmentResult("ORDER_CHANGE_PAYMENT_REQUEST_KEY", bundleOf())
                fragment.viewModel.handleAction(PayLaterOrderAction.GoBack)
            }
            else -> Unit
        }
    }
}
