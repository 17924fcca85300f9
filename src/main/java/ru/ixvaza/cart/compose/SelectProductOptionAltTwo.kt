/*
 * Emits a ProductOptionSelected action for the product through onAction, the same action
 * SelectProductOption and SelectProductOptionAlt send.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductOptionAltTwo(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductOptionSelected(product))
    }
}
