/*
 * On each productRemoved call, sends onAction a CartAction.ProductReviewSelected that wraps the
 * given product.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class ProductRemoved(
    private val onAction: (CartAction) -> Unit,
) {
    fun productRemoved(product: CartListingUI.Product) {
        onAction.invoke(
            CartAction.ProductReviewSelected(product),
        )
    }
}
