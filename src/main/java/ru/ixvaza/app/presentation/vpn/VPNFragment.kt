/*
 * Shows the VPN notice as a bottom sheet that an outside tap cannot close. The only close path
 * wired here is the apply button, which records the choice through the view model only when "do
 * not show again" is ticked.
 */
package ru.ixvaza.app.presentation.vpn

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentVpnBinding
import ru.ixvaza.app.extensions.setupRootLayout
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import viewmodel.VPNViewModel

class VPNFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_vpn) {

    private val binding by viewBinding(FragmentVpnBinding::bind)
    private val viewModel by viewModels<VPNViewModel>()
    override fun getViewModel(): VPNViewModel = viewModel

    override fun setupView(savedInstanceState: Bundle?) {
        // A tap outside the sheet does nothing, so the user has to press the apply button.
        dialog?.setCanceledOnTouchOutside(false)
        binding.root.setupRootLayout()

        binding.buttonVpnApply.setOnClickListener {
            // An unticked box still dismisses, just without calling confirm, so the notice can
            // appear again.
            if (binding.checkBoxDoNotShowAgain.isChecked) {
                viewModel.confirm()
            }
            dismiss()
        }
    }

    override fun observeViewModel() {
        with(viewModel) {
            // The base class's observation setup runs before onResume is called inside the view
            // model scope.
            super.observeViewModel()
            onResume()
        }
    }
}
