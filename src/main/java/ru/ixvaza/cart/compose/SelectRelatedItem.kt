/*
 * Wraps the given related item in a RelatedItemSelected action and passes it to onAction once per
 * call.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectRelatedItem(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.RelatedItem) -> Unit {
    override fun invoke(item: CartListingUI.RelatedItem) {
        onAction(CartAction.RelatedItemSelected(item))
    }
}
