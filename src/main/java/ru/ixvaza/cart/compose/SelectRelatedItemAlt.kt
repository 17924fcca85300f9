/*
 * Wraps the given related item in a RelatedItemAltSelected action and forwards it to onAction on
 * each invocation.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectRelatedItemAlt(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.RelatedItem) -> Unit {
    override fun invoke(item: CartListingUI.RelatedItem) {
        onAction(CartAction.RelatedItemAltSelected(item))
    }
}
