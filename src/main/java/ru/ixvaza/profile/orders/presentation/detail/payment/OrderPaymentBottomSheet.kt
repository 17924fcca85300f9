/*
 * Bottom sheet for picking an order's payment method. onCreate asks the view model to load options
 * for the order id from the navigation arguments, and Screen renders the view model's state while
 * it listens for the view model's effects. When the view model reports a changed payment, the
 * sheet posts an empty fragment result under a request key so the caller can react, then closes
 * itself through the Close action.
 */
package ru.ixvaza.profile.orders.presentation.detail.payment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import arguments.OrderPaymentArgs
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.compose.components.sheet.TPBottomSheetDialog
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentAction
import ru.ixvaza.profile.orders.presentation.detail.payment.mvi.OrderPaymentEffect

class OrderPaymentBottomSheet : ComposeBottomSheetDialogFragment() {

    override val viewModel: OrderPaymentViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.ORDER_PAYMENT_LIST

    private val args by navArgs<OrderPaymentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading is started from onCreate rather than from Screen, so recomposition never repeats
        // it.
        viewModel.load(args.orderId)
    }

    @Composable
    override fun Screen() {
        // Keyed on the view model, so the collector starts once and is cancelled when the
        // composition leaves.
        LaunchedEffect(viewModel) {
            viewModel.getEffects().collect { effect ->
                if (effect == OrderPaymentEffect.PaymentChanged) {
                    // The bundle is empty, so the listener only learns that a change happened. It
                    // is set before Close so it is posted before the sheet navigates away.
                    setFragmentResult("ORDER_CHANGE_PAYMENT_REQUEST_KEY", bundleOf())
                    viewModel.handleAction(OrderPaymentAction.Close)
                }
            }
        }

        val state by viewModel.mutableState.collectAsStateWithLifecycle()
        TPBottomSheetDialog {
            OrderPaymentScreen(
                isLoading = state.isLoading,
                payments = state.payments,
                onAction = viewModel::handleAction
            )
        }
    }
}
