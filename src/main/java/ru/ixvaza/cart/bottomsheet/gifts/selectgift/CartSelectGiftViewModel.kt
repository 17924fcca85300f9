/*
 * Drives a picker for one gift: init finds the incoming gift in the offered list by article and
 * seeds the state. Each click updates the state's selection, and closing the sheet emits the
 * selected gift as an effect.
 */
package ru.ixvaza.cart.bottomsheet.gifts.selectgift

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.base.ComposeViewModel
import selectgiftcontract.CartSelectGiftAction
import selectgiftcontract.CartSelectGiftEffect
import selectgiftcontract.CartSelectGiftState

class CartSelectGiftViewModel :
    ComposeViewModel<CartSelectGiftState>(CartSelectGiftState()) {
    /**
     * Holds the match found by init. Clicks never change it, so hasChanges always compares a click
     * against the starting selection.
     */
    private var selectedGift: CartGift? = null

    fun handleAction(action: CartSelectGiftAction) {
        when (action) {
            CartSelectGiftAction.CloseSheet -> onGiftSelected()
            is CartSelectGiftAction.SelectGift -> onGiftClick(action.gift)
        }
    }

    fun init(
        gifts: List<CartGift>,
        gift: CartListingUI.GiftBundle.Gift?,
    ) {
        // Null when no gift is passed or no offered gift shares its article.
        selectedGift = gift?.let { gifts.firstOrNull { gift -> gift.article == it.article } }
        // hasChanges starts false, because nothing has been picked yet.
        viewModelScope.launch { reduce { copy(gifts = gifts, selectedGift = selectedGift, hasChanges = false) } }
    }

    private fun onGiftClick(gift: CartGift) {
        viewModelScope.launch { reduce { copy(selectedGift = gift, hasChanges = gift != selectedGift) } }
    }

    private fun onGiftSelected() {
        viewModelScope.launch {
            // Closing with no selection emits nothing.
            val gift = stateValue.selectedGift ?: return@launch
            mutableEffects.send(CartSelectGiftEffect.GiftSelected(gift))
        }
    }
}
