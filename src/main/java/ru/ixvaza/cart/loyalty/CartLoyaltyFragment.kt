/*
 * Hosts the loyalty screen in a fragment: the screen's finish callback posts an empty result under
 * REQUEST_KEY and dispatches Close, and a result from the add-gift sheet makes the view model
 * reload loyalty data.
 */
package ru.ixvaza.cart.loyalty

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import cartloyalty.CartLoyaltyIntent
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

internal class CartLoyaltyFragment : ComposeFragment() {

    override val viewModel by viewModels<CartLoyaltyViewModel> {
        viewModelFactory
    }

    override val screenName: ScreenName = ScreenName.LOYALTY

    @Composable
    override fun Screen() {
        CartLoyaltyScreen(viewModel, ::finishWithResult)
    }

    override fun onViewReady() {
        super.onViewReady()
        setupFragmentResultListeners()
    }

    private fun finishWithResult() {
        // The empty bundle only signals completion; listeners for REQUEST_KEY get no data.
        setFragmentResult(REQUEST_KEY, bundleOf())
        viewModel.dispatch(CartLoyaltyIntent.Close)
    }

    private fun setupFragmentResultListeners() {
        // Any result under this key, whatever its contents, triggers a loyalty reload.
        setFragmentResultListener("CartAddGiftBottomSheet_requestKey") { _, _ ->
            viewModel.loadLoyalty()
        }
    }

    companion object {

        const val REQUEST_KEY = "CartLoyaltyFragment_requestKey"
    }
}
