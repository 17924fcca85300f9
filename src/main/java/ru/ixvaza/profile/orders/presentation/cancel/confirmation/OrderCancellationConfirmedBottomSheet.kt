/*
 * Shows a bottom sheet confirming that an order was cancelled, and sends a Close event to the
 * cancel-order view model when the confirmation content invokes its callback.
 */
package ru.ixvaza.profile.orders.presentation.cancel.confirmation

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import args.CancelOrderArgs
import events.CancelOrderEvent
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.orders.presentation.cancel.CancelOrderViewModel
import ru.ixvaza.profile.orders.presentation.cancel.CancellationConfirmed

internal class OrderCancellationConfirmedBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * The view model is owned by this fragment through viewModels and is built by the inherited
     * viewModelFactory.
     */
    override val viewModel: CancelOrderViewModel by viewModels { viewModelFactory }
    private val navArgs: CancelOrderArgs by navArgs()

    override val screenName: ScreenName
        get() = ScreenName.UNDEFINED

    @Composable
    override fun Screen() {
        TPBottomSheetDialog {
            // The trailing lambda is the confirmation content's callback, and it forwards a single
            // Close action each time it is invoked.
            CancellationConfirmed {
                viewModel.handleAction(CancelOrderEvent.Close)
            }
        }
    }
}
