/*
 * On each productSelected call, sends onAction a CartAction.ProductDetailSelected that wraps the
 * given product.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class ProductSelected(
    private val onAction: (CartAction) -> Unit,
) {
    fun productSelected(product: CartListingUI.Product) {
        onAction.invoke(
            CartAction.ProductDetailSelected(product),
        )
    }
}
