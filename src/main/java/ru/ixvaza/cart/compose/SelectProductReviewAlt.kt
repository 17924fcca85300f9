package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductReviewAlt(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    /**
     * Every invocation dispatches ProductReviewSelected with the product passed in.
     */
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductReviewSelected(product))
    }
}
