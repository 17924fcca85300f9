/*
 * Hosts the cart's Compose screen and turns results posted by other screens into cart actions.
 * Every action goes to the screen-scoped CartViewModel. An activity-scoped shared view model
 * reloads favorites and comparison data after a successful sign-in. Result listeners are
 * registered once the view is ready, each keyed by a request string and reading its payload from
 * the result bundle. The Compose screen reports visibility changes back here, and the fragment
 * stores them and shows or hides the bottom navigation to match.
 */
package ru.ixvaza.cart

import action.CartAction
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.core.os.BundleCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import ru.ixvaza.cart.bottomsheet.aeroflot.mvi.ResultType
import ru.ixvaza.cart.compose.CartScreen
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel

class CartFragment : ComposeFragment() {

    override val screenName: ScreenName = ScreenName.CART

    override val viewModel: CartViewModel by viewModels { viewModelFactory }

    // The hosting activity may supply its own factory for view models shared between screens
    private val sharedViewModel: FeaturedProductsSharedViewModel by activityViewModels {
        if (requireActivity() is SharedViewModelKeeper) {
            (requireActivity() as SharedViewModelKeeper).sharedViewModelFactory
        } else {
            requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * Starts true and changes only through setVisible, which the Screen callback calls when the
     * reported visibility differs.
     */
    private var isVisible = true

    /**
     * Returns the stored isVisible flag unchanged.
     */
    override val isSheetHidden: Boolean
        get() = isVisible

    fun setVisible(isVisible: Boolean) {
        this.isVisible = isVisible
    }

    companion object

    private fun setupFragmentResultListeners() {
        // After sign-in, reloads the favorites and comparison lists on the shared model and then
        // refreshes the cart.
        setFragmentResultListener("request_auth_success") { _, _ ->
            sharedViewModel.getFavorites()
            sharedViewModel.getCompare()
            viewModel.handleAction(CartAction.RefreshCart)
        }
        setFragmentResultListener("SelectGiftBottomSheet_Result") { _, result ->
            val bundleId =
                result.getString("SelectGiftBottomSheet_GiftBundleKey") ?: return@setFragmentResultListener
            val gift = BundleCompat.getParcelable(result, "SelectGiftBottomSheet_GiftKey", CartGift::class.java)
                ?: return@setFragmentResultListener
            viewModel.handleAction(CartAction.SingleGiftSelected(bundleId, gift))
        }
        setFragmentResultListener("SelectGiftsFragment_RequestKey") { _, result ->
            val bundleId =
                result.getString("SelectGiftsFragment_BundleIdKey")
                    ?: return@setFragmentResultListener
            // From API 33 the typed overload is used, and older versions fall back to the
            // deprecated one. A missing list drops the result.
            val gifts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.getParcelableArrayList("SelectGiftsFragment_GiftsKey", CartGift::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.getParcelableArrayList<CartGift>("SelectGiftsFragment_GiftsKey")
            } ?: return@setFragmentResultListener
            viewModel.handleAction(CartAction.GiftsListSelected(bundleId, gifts.toList()))
        }
        setFragmentResultListener("QuantityPickerBottomSheet_RequestKey") { _, result ->
            val cartItemId = result.getString("cartItemId") ?: return@setFragmentResultListener
            // A missing key yields -1, so only a positive quantity is dispatched, and zero is
            // ignored as well.
            val quantity = result.getInt("QuantityPickerBottomSheet_QuantityKey", -1)
            if (quantity > 0) viewModel.handleAction(CartAction.UpdateQuantity(cartItemId, quantity))
        }
        setFragmentResultListener("CreditRestrictionsBottomSheet_requestKey") { _, _ ->
            viewModel.handleAction(CartAction.CreditOpened)
        }
        setFragmentResultListener("CartLoyaltyFragment_requestKey") { _, _ ->
            viewModel.handleAction(CartAction.RefreshCart)
        }
        setFragmentResultListener("CartAeroflotBottomSheet_requestKey") { _, result ->
            val type = try {
                ResultType.valueOf(
                    result.getString("CartAeroflotBottomSheet_requestType")
                        ?: ResultType.IGNORE.name
                )
            } catch (_: Exception) {
                ResultType.IGNORE
            }
            val model = viewModel
            // GO_TO_CHECKOUT and RESTART_AEROFLOT both call continueAeroflot with the same
            // follow-up action. Any other type, including IGNORE, does nothing.
            when (type) {
                ResultType.GO_TO_CHECKOUT -> model.continueAeroflot {
                    model.handleAction(CartAction.AeroflotLoyaltyChecked)
                }
                ResultType.RESTART_AEROFLOT -> model.continueAeroflot {
                    model.handleAction(CartAction.AeroflotLoyaltyChecked)
                }
                else -> {}
            }
        }
    }

    @Composable
    override fun Screen() {
        // Compares the incoming visibility with the stored flag, so the bottom navigation is
        // toggled only on a change, not on every report.
        CartScreen(viewModel) { visible ->
            if (isSheetHidden != visible) {
                setVisible(visible)
                if (visible) showBottomNav() else hideBottomNav()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent each time the view is torn down, after the base class has run its own
        // onDestroyView.
        viewModel.handleAction(CartAction.EmptyCart)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Listeners are attached here, after the base onViewReady has run.
        setupFragmentResultListeners()
    }
}
