/*
 * Shows a bottom sheet for picking gifts across several groups, and hands the picks back to the
 * screen that opened it. Navigation arguments seed the view model, and the Compose screen renders
 * its state and sends user actions back to it as CartSelectGiftsAction values. When the view model
 * emits GiftsSelected, the fragment publishes the gifts as a fragment result and then asks for the
 * sheet to be dismissed.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgifts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName
import selectgiftsargs.CartSelectGiftsArgs
import cartgifts.CartGiftEvent
import cartgifts.CartSelectGiftsAction

internal class CartSelectGiftsFragment : ComposeFragment() {
    override val screenName: ScreenName = ScreenName.GIFTS_FEW

    override val viewModel: CartSelectGiftsViewModel by viewModels { viewModelFactory }

    private val navArgs by navArgs<CartSelectGiftsArgs>()

    override fun onViewReady() {
        super.onViewReady()
        // Passes the bundle's parent product, gift groups, current selections and selection index
        // to the view model.
        viewModel.init(
            parentProduct = navArgs.bundle.parentProduct,
            giftGroups = navArgs.bundle.gifts,
            selectedGifts = navArgs.bundle.selectedGifts,
            index = navArgs.bundle.selectionIndex,
        )
    }

    @Composable
    override fun Screen() {
        // Keyed on Unit, so collection starts once and is not restarted on recomposition.
        // GiftsSelected is the only effect handled.
        LaunchedEffect(Unit) {
            viewModel.getEffects().collect { effect ->
                when (effect) {
                    is CartGiftEvent.GiftsSelected -> publishGiftsResult(effect.gifts)
                }
            }
        }
        // Collection pauses while the lifecycle is below STARTED.
        val state by viewModel.mutableState.collectAsStateWithLifecycle()

        CartSelectGiftsScreen(
            product = state.product,
            selectedGifts = state.selected,
            gift = state.selected.getOrNull(state.index),
            giftsList = state.groups.getOrNull(state.index).orEmpty(),
            selectedIndex = state.index,
            onSelectionClick = { viewModel.handleAction(CartSelectGiftsAction.MoveToGift(it)) },
            onCloseClick = { viewModel.handleAction(CartSelectGiftsAction.CloseSheet) },
            onGiftClick = { viewModel.handleAction(CartSelectGiftsAction.SelectGift(it)) },
            showWireButton = state.canGoBack,
            onBackButtonClick = { viewModel.handleAction(CartSelectGiftsAction.GoBack) },
            primaryEnabled = state.selected.getOrNull(state.index) != null,
            onForwardClick = { viewModel.handleAction(CartSelectGiftsAction.GoForward) },
            hasNextButton = state.isLastGroup,
            nextEnabled = state.allGiftsSelected,
            onDoneClick = { viewModel.handleAction(CartSelectGiftsAction.ConfirmGifts) },
        )
    }

    /**
     * The result carries the bundle id from the navigation arguments, so the receiver can tell
     * which bundle the gifts belong to.
     */
    private fun publishGiftsResult(gifts: List<CartGift>) {
        setFragmentResult(
            "SelectGiftsFragment_RequestKey",
            bundleOf(
                "SelectGiftsFragment_BundleIdKey" to navArgs.bundle.bundleId,
                "SelectGiftsFragment_GiftsKey" to gifts,
            ),
        )
        // Runs after the result is set, so the result is published before the dismiss action is
        // sent.
        viewModel.handleAction(CartSelectGiftsAction.DismissSheet)
    }

    companion object
}
