/*
 * Dispatches a ProductSelected action for the given product through onAction, the same action
 * SelectProductAlt produces.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductVariant(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductSelected(product))
    }
}
