/*
 * Shows a bottom-sheet confirmation after a product subscription. In onInitView it turns off
 * closing by an outside tap, makes the close button dismiss the sheet, and swaps the title and
 * description to the update wording when the navigation argument isUpdateSubscription is true.
 */
package ru.ixvaza.app.presentation.subscriptions.success

import android.os.Bundle

import androidx.navigation.fragment.navArgs

import args.SubscriptionSuccessFragmentArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentSubscriptionSuccessBinding
import ru.ixvaza.app.presentation.base.bottomsheet.BaseBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

class SubscriptionSuccessFragment : BaseBottomSheetDialogFragment(R.layout.fragment_subscription_success) {

    private val binding by viewBinding(FragmentSubscriptionSuccessBinding::bind)
    private val navArgs by navArgs<SubscriptionSuccessFragmentArgs>()
    override val viewModel by viewModels<FeaturedProductsSharedViewModel>()

    private fun setupClickListeners() {
        with(binding) {
            btnClose.setOnClickListener { dismiss() }
        }
    }

    private fun bindTexts() {
        with(binding) {
            // When isUpdateSubscription is false, nothing is set here, so the texts come from the
            // layout.
            if (navArgs.isUpdateSubscription) {
                tvTitle.text = getString(R.string.arrival_update_success)
                tvDescription.text = getString(R.string.arrival_update_success_description)
            }
        }
    }

    override val screenName = ScreenName.SUBSCRIBE_TO_PRODUCT_FINAL

    override fun onSheetCreated() {}

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
        }

        // Outside taps no longer cancel the sheet, so btnClose becomes the visible way out; the
        // safe call skips this step if no dialog exists.
        dialog?.setCanceledOnTouchOutside(false)

        setupClickListeners()
        bindTexts()
    }
}
