/*
 * On each relatedItemRemoved call, sends onAction a CartAction.RelatedItemAltSelected that wraps
 * the given related item.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class RelatedItemRemoved(
    private val onAction: (CartAction) -> Unit,
) {
    fun relatedItemRemoved(relatedItem: CartListingUI.RelatedItem) {
        onAction.invoke(
            CartAction.RelatedItemAltSelected(relatedItem),
        )
    }
}
