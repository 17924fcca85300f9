/*
 * Wraps a chosen gift in a GiftAltSelected action and forwards it to onAction each time it is
 * invoked.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectGiftAlt(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.GiftBundle.Gift) -> Unit {
    override fun invoke(gift: CartListingUI.GiftBundle.Gift) {
        onAction(CartAction.GiftAltSelected(gift))
    }
}
