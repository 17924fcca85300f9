/*
 * Turns a product into a ProductDetailSelected action and forwards it to onAction, once for every
 * invocation.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductDetail(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductDetailSelected(product))
    }
}
