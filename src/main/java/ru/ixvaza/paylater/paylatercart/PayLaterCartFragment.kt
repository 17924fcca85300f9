/*
 * Hosts the pay-later cart screen in Compose. The view model gets the navigation arguments when
 * the fragment is created. Each credit program clicked on the screen becomes an OpenCredit action
 * for that same view model.
 */
package ru.ixvaza.paylater.paylatercart

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import cartargs.PayLaterCartArgs
import paylatercartui.PayLaterCartAction
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class PayLaterCartFragment : ComposeFragment() {

    override val viewModel: PayLaterCartViewModel by viewModels { viewModelFactory }

    override val screenName = ScreenName.CREDIT

    private val args: PayLaterCartArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so the view model receives the arguments
        // again each time.
        viewModel.setValues(args.total, args.discount, args.phone, args.name, args.email)
    }

    @Composable
    override fun Screen() {
        PayLaterCartScreen(viewModel) { clickedCreditProgram ->
            viewModel.onAction(PayLaterCartAction.OpenCredit(clickedCreditProgram))
        }
    }
}
