/*
 * Shows the VPN notifications screen in a Compose bottom-sheet dialog: viewModelFactory builds the
 * view model, Screen routes UI actions to viewModel.handleAction, and onCreate notifies the view
 * model.
 */
package ru.ixvaza.vpn

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import viewmodel.VPNViewModel
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName

class VPNFragment : ComposeBottomSheetDialogFragment() {
    override val viewModel by viewModels<VPNViewModel> { viewModelFactory }

    override val screenName = ScreenName.VPN_NOTIFICATIONS

    @Composable
    override fun Screen() {
        VPNScreen(handleAction = viewModel::handleAction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so the base setup runs first.
        viewModel.onCreated()
    }
}
