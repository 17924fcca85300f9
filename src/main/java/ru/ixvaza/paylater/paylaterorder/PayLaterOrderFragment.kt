/*
 * Hosts the pay-later order screen in Compose. The view model gets the order arguments in
 * onCreate, and a chosen credit program goes back to it as a ChooseProgram action. Its effects are
 * collected into StateCollector, which shares one snackbar state with the screen.
 */
package ru.ixvaza.paylater.paylaterorder

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import orderargs.PayLaterOrderArgs
import model.PayLaterAction
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.ScreenName

class PayLaterOrderFragment : ComposeFragment() {

    override val viewModel: PayLaterOrderViewModel by viewModels { viewModelFactory }
    override val screenName = ScreenName.CREDIT

    private val args: PayLaterOrderArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setValues(args.sum, args.count, args.phone, args.name, args.email, args.orderId, args.program)
    }

    @Composable
    override fun Screen() {
        // remember keeps one snackbar state across recompositions, so the collector and
        // PayLaterOrderScreen show messages through the same host.
        val snackbarState = remember { TPSnackbarHostState() }
        // Keyed on the view model, the collection starts once and restarts only if the view model
        // instance changes. It is cancelled when Screen leaves the composition.
        LaunchedEffect(viewModel) {
            // Each effect goes to StateCollector, which shows errors in the snackbar or
            // sends the result and navigates back.
            viewModel.getEffects().collect(StateCollector(snackbarState,this@PayLaterOrderFragment))
        }
        PayLaterOrderScreen(snackbarState, viewModel) { clickedCreditProgram ->
            viewModel.handleAction(PayLaterAction.ChooseProgram(clickedCreditProgram))
        }
    }
}
