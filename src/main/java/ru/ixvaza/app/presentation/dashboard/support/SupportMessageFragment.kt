/*
 * Shows a bottom sheet with contact options. Three images each call a separate view-model action,
 * and the phone row shows a formatted number and passes a tel: URI to viewModel.dial. All wiring
 * happens in onSetupLayout, because onBindViewModel observes nothing.
 */
package ru.ixvaza.app.presentation.dashboard.support

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import ej.SupportMessageViewModel
import ru.ixvaza.app.R
import app.binding.SupportMessageBinding as FragmentSupportMessageBinding
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import format.showFormattedPhone

class SupportMessageFragment : BaseBottomSheetDialogFragment(
    R.layout.fragment_support_message
) {
    private val binding: FragmentSupportMessageBinding by viewBinding(FragmentSupportMessageBinding::bind)
    override val viewModel: SupportMessageViewModel by viewModels()

    override fun onBindViewModel() {
        return
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            telegramImage.setOnClickListener {
                viewModel.firstAction()
            }
            whatsappImage.setOnClickListener {
                viewModel.secondAction()
            }
            defaultChatImage.setOnClickListener {
                viewModel.thirdAction()
            }
            // The number is displayed formatted, while the dial call below passes the raw digits
            // prefixed with tel:.
            phoneValue.showFormattedPhone("88005550100", "8")
            phoneLayout.setOnClickListener {  viewModel.dial("tel:88005550100") }
        }
    }
}
