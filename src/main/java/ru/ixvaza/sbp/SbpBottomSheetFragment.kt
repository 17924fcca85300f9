/*
 * Shows the SBP payment screen in a full-height Compose bottom sheet. On creation it passes the
 * navigation arguments (bank list, QR string, expiry) to the view model. It resizes the sheet on
 * resume and again whenever the composed screen calls back.
 */
package ru.ixvaza.sbp

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.ixvaza.compose.base.ComposeBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName
import sbpnavigation.SbpArgs

class SbpBottomSheetFragment : ComposeBottomSheetDialogFragment() {

    private val navArgs: SbpArgs by navArgs()
    private val viewModel: SbpViewModel by viewModels { getViewModelFactory() }

    override val isFullHeight = true

    override fun getScreenName(): ScreenName? = null

    override fun getViewModel(): SbpViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initialize(navArgs.banks, navArgs.qrCode, navArgs.expiresAt)
    }

    override fun onResume() {
        super.onResume()
        this.viewUpdated()
    }

    private fun viewUpdated() {
        // Reads a one-off snapshot of the state rather than observing it, so the height only
        // changes when this method is called again from onResume or from the screen callback.
        val state = viewModel.state.value
        val ctx = context
        val dialog = dialog

        if (ctx != null && dialog != null) {
            // -2 lets the sheet wrap its content
            val newHeight = if (state.banks.count() > 5 && state.canPay) {
                // More than five banks while payment is possible passes 100. For example, six
                // banks with canPay true gives 100, while five banks, or canPay false, gives the
                // wrap value.
                100
            } else {
                -2
            }
            setBottomSheetHeight(ctx, dialog as BottomSheetDialog, newHeight)
        }
    }

    @Composable
    override fun Screen() {
        // The screen gets this method as a callback so it can rerun the height check after the
        // state changes.
        sbpScreen(viewModel, ::viewUpdated)
    }
}
