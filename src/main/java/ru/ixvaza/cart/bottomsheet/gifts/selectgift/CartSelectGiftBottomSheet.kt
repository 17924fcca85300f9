/*
 * Shows a bottom sheet where the user picks one gift, and reports the choice back to the screen
 * that opened it. The gift list and the current gift come from navigation arguments and go to the
 * view model in onContentReady. The composed screen renders view-model state and turns taps into
 * actions. A GiftSelected effect from the view model becomes a fragment result, and the sheet then
 * closes.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgift

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.compose.base.ComposeBottomSheetFragment
import ru.ixvaza.facade.models.common.ScreenName
import selectgiftargs.CartSelectGiftArgs
import selectgiftcontract.CartSelectGiftAction
import selectgiftcontract.CartSelectGiftEffect

class CartSelectGiftBottomSheet : ComposeBottomSheetFragment() {

    private val navArgs by navArgs<CartSelectGiftArgs>()

    override val viewModel: CartSelectGiftViewModel by viewModels { viewModelFactory }

    override val screenName = ScreenName.GIFTS_SINGLE

    @Composable
    override fun Screen() {
        LaunchedEffect(Unit) {
            // The collector lives as long as the composition. Effects of other types are dropped
            // before they reach the collector.
            viewModel.getEffects().filterIsInstance<CartSelectGiftEffect>().collect(GiftEventCollector(this@CartSelectGiftBottomSheet))
        }
        val state by viewModel.mutableState.collectAsStateWithLifecycle()

        // The enabled flag follows hasChanges, so it stays off until the state differs from the
        // initial selection.
        CartSelectGiftScreen(
            gifts = state.gifts,
            selectedGift = state.selectedGift,
            enabled = state.hasChanges,
            onGiftClick = { gift ->
                viewModel.handleAction(CartSelectGiftAction.SelectGift(gift))
            },
            onGiftSelected = {
                viewModel.handleAction(CartSelectGiftAction.CloseSheet)
            },
        )
    }

    override fun onContentReady() {
        super.onContentReady()

        // The selected gift may be null when nothing was chosen before.
        viewModel.init(
            gifts = navArgs.args.gifts.toList(),
            gift = navArgs.args.selectedGift,
        )
    }

    private fun returnSelectedGift(gift: CartGift) {
        // Listeners registered for RESULT_KEY get the gift and the bundle id, so they can tell
        // which bundle the gift belongs to.
        setFragmentResult(
            RESULT_KEY,
            bundleOf(
                RESULT_GIFT_KEY to gift,
                RESULT_BUNDLE_ID_KEY to navArgs.args.bundleId,
            ),
        )
        // The sheet is dismissed only after the result has been set.
        requestDismiss()
    }

    private class GiftEventCollector(
        private val sheet: CartSelectGiftBottomSheet,
    ) : FlowCollector<CartSelectGiftEffect> {

        override suspend fun emit(value: CartSelectGiftEffect) {
            onEvent(value)
        }

        private suspend fun onEvent(effect: CartSelectGiftEffect) {
            when (effect) {
                is CartSelectGiftEffect.GiftSelected -> sheet.returnSelectedGift(effect.gift)
            }
        }
    }

    companion object {
        const val RESULT_KEY = "SelectGiftBottomSheet_Result"
        const val RESULT_GIFT_KEY = "SelectGiftBottomSheet_GiftKey"
        const val RESULT_BUNDLE_ID_KEY = "SelectGiftBottomSheet_GiftBundleKey"
    }
}
