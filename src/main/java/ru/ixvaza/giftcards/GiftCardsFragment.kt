/*
 * Hosts the gift cards Compose screen and passes fragment-level events to its view model. The
 * screen reports bottom-sheet visibility through a callback that updates isSheetHidden and the
 * bottom navigation. Result listeners registered in onViewReady forward registration and
 * auth-sheet results to the view model.
 */
package ru.ixvaza.giftcards

import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import authsheet.AuthSheetAction
import giftcardsres.GiftCardsColors
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class GiftCardsFragment : ComposeFragment() {
    override val viewModel by viewModels<GiftCardsViewModel> { viewModelFactory }

    @Composable
    override fun Screen() {
        GiftCardsScreen(
            viewModel = viewModel,
            setBottomNavVisibility = {
                if (isSheetHidden != it) {
                    isSheetHidden = it
                    updateBottomNavVisibility()
                }
            }
        )
    }

    override fun onViewReady() {
        super.onViewReady()

        setupResultListeners()
    }

    override var isSheetHidden = true

    override val screenName = ScreenName.GIFT_CARDS

    override val statusBarColor: Int = GiftCardsColors.statusBar

    private fun setupResultListeners() {
        // Both keys must be present; a key holding null still passes the check and is sent as an
        // empty string.
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { requestKey, bundle ->
            if (bundle.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID") && bundle.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")) {
                val authId = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID") ?: ""
                val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE") ?: ""
                viewModel.submitAuthPhone(authId, phone)
            }
        }

        setFragmentResultListener("request_auth_bottom_sheet_success") { requestKey, bundle ->
            viewModel.handleAction(AuthSheetAction.Success)
        }
    }
}
