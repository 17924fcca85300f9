/*
 * Forwards the given related item to onAction as CartAction.RelatedItemSelected, the same action
 * RelatedItemSelected sends.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class RelatedItemChosen(
    private val onAction: (CartAction) -> Unit,
) {
    fun relatedItemChosen(relatedItem: CartListingUI.RelatedItem) {
        onAction.invoke(
            CartAction.RelatedItemSelected(relatedItem),
        )
    }
}
