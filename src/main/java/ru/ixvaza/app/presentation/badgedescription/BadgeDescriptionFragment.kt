/*
 * Shows a bottom sheet with a badge's name and its label items, both read from the navigation
 * argument, and hands a tapped item link back to the caller as a fragment result.
 */
package ru.ixvaza.app.presentation.badgedescription

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import app.presentation.webview.BadgeDescriptionFragmentArgs
import ru.ixvaza.app.presentation.webview.WebViewViewModel
import app.extensions.addDividerDecoration
import javax.inject.Inject
import ru.ixvaza.app.R
import app.binding.FragmentBadgeDescriptionBinding
import ru.ixvaza.app.presentation.badgedescription.adapter.BadgeDescriptionAdapter
import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class BadgeDescriptionFragment : BaseBottomSheetDialogFragment(R.layout.fragment_badge_description) {
    companion object {
        /**
         * Request key for the result; its bundle carries the clicked item under the CLICK_ITEM key
         * and the whole badge under the ITEM key.
         */
        const val KEY_BADGE_DESCRIPTION_CLICK = "KEY_BADGE_DESCRIPTION_CLICK"
        const val KEY_BADGE_DESCRIPTION_CLICK_ITEM = "KEY_BADGE_DESCRIPTION_CLICK_ITEM"
        const val KEY_BADGE_DESCRIPTION_ITEM = "KEY_BADGE_DESCRIPTION_ITEM"
    }

    private val binding by viewBinding(FragmentBadgeDescriptionBinding::bind)
    override val viewModel: WebViewViewModel by viewModels()
    private val navArgs: BadgeDescriptionFragmentArgs by navArgs()

    @Inject
    lateinit var badgeDescriptionAdapter: BadgeDescriptionAdapter

    override fun onSheetCreated() {
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) = with(binding) {
        badgeTitle.text = navArgs.badge.name
        badgeDescriptionAdapter.submitList(navArgs.badge.items)
        // Assigned before the adapter is attached below, because each view holder copies the
        // callback when it is created; a tap first calls goBack on the view model, then publishes
        // the result.
        badgeDescriptionAdapter.onUrlClick = { item ->
            viewModel.goBack()
            setFragmentResult(
                requestKey = KEY_BADGE_DESCRIPTION_CLICK,
                result = bundleOf(
                    KEY_BADGE_DESCRIPTION_CLICK_ITEM to item,
                    KEY_BADGE_DESCRIPTION_ITEM to navArgs.badge
                )
            )
        }
        with(badgeRecycler) {
            adapter = badgeDescriptionAdapter
            addDividerDecoration()
        }
    }
}
