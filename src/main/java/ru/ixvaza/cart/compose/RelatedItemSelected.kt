/*
 * Forwards the given related item to onAction as CartAction.RelatedItemSelected, the same action
 * RelatedItemChosen sends.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class RelatedItemSelected(
    private val onAction: (CartAction) -> Unit,
) {
    fun relatedItemSelected(relatedItem: CartListingUI.RelatedItem) {
        onAction.invoke(
            CartAction.RelatedItemSelected(relatedItem),
        )
    }
}
