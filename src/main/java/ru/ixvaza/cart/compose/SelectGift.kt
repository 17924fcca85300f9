/*
 * Converts a chosen gift into a GiftSelected action and passes it straight on to onAction on each
 * call.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectGift(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.GiftBundle.Gift) -> Unit {
    override fun invoke(gift: CartListingUI.GiftBundle.Gift) {
        onAction(CartAction.GiftSelected(gift))
    }
}
