/*
 * Receives each effect from PayLaterOrderViewModel through the FlowCollector interface. ShowError
 * and ProgramChosen are acted on, and any other value is ignored.
 */
package ru.ixvaza.paylater.paylaterorder

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.flow.FlowCollector
import model.PayLaterAction
import model.PayLaterEffect
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

/**
 * Shows errors in the snackbar; on success reports the payment change to the caller and goes back.
 */
internal class StateCollector(
    private val snackbarState: TPSnackbarHostState,
    val fragment:PayLaterOrderFragment
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = handleState(value)

    private suspend fun handleState(state: Any) {
        when (state) {
            is PayLaterEffect.ShowError -> {
                // A null message becomes an empty string, so the snackbar is still shown.
                snackbarState.showErrorSnackbar(state.message.orEmpty())
            }
            PayLaterEffect.ProgramChosen -> {
                // An empty bundle is sent under this key, so the caller learns only that the
                // payment changed, not which program was chosen.
                fragment.setFragmentResult("ORDER_CHANGE_PAYMENT_REQUEST_KEY", bundleOf())
                // This runs after the result is set, so the result is already posted when the view
                // model handles Back.
                fragment.viewModel.handleAction(PayLaterAction.Back)
            }
            else -> Unit
        }
    }
}
