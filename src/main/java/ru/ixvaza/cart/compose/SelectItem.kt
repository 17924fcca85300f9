package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

/**
 * Function-typed class, so an instance can be passed wherever a (BoxBundle) -> Unit callback is
 * expected.
 */
internal class SelectItem(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.BoxBundle) -> Unit {
    override fun invoke(item: CartListingUI.BoxBundle) {
        onAction(CartAction.ItemSelected(item))
    }
}
