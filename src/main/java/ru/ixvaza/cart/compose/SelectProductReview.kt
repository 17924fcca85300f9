/*
 * Wraps the given product in a ProductReviewSelected action and passes it to onAction once per
 * invocation.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductReview(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductReviewSelected(product))
    }
}
