/*
 * Dispatches the same ProductReviewSelected action as SelectProductReview, built from the given
 * product, through onAction on each call.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductReviewTwo(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product) -> Unit {
    override fun invoke(product: CartListingUI.Product) {
        onAction(CartAction.ProductReviewSelected(product))
    }
}
