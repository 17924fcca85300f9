/*
 * Hosts the cancel-order Compose screen. On creation it hands the order id from the navigation
 * arguments to the view model and starts loading reasons. It then renders the state the view model
 * emits and routes every screen action back through handleAction.
 */
package ru.ixvaza.profile.orders.presentation.cancel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import args.CancelOrderArgs
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

internal class CancelOrderFragment : ComposeFragment() {

    override val viewModel: CancelOrderViewModel by viewModels { viewModelFactory }
    override val screenName: ScreenName = ScreenName.ORDER_CANCEL

    private val args: CancelOrderArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again whenever the fragment is recreated, so the id is reapplied and the
        // reasons reloaded each time.
        viewModel.setOrderId(orderId = args.orderId)
        viewModel.load()
    }

    @Composable
    override fun Screen() {

        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
        val state = viewModel.mutableState.collectAsStateWithLifecycle().value

        CancelOrderScreen(
            selectedReasonId = state.chosenReason,
            reasons = state.reasons,
            handleAction = viewModel::handleAction
        )
    }
}
