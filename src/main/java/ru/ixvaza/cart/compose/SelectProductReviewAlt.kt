package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductReviewAlt(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    /**
     * Every invocation dispatches ProductGiftSelected with the product passed in.
     */
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductGiftSelected(product))
    }
}
