/*
 * Wraps a chosen gift in a GiftDetailSelected action and passes it to onAction, once for every
 * invocation.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectGiftDetail(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.GiftBundle.Gift) -> Unit {
    override fun invoke(gift: CartListingUI.GiftBundle.Gift) {
        onAction(CartAction.GiftDetailSelected(gift))
    }
}
