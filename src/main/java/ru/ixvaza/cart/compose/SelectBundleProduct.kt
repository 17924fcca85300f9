/*
 * Acts as a two-argument callback that wraps a discount bundle and a product inside it in one
 * BundleProductSelected action for onAction.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectBundleProduct(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.DiscountBundle, CartListingUI.Product) -> Unit {
    override fun invoke(
        bundle: CartListingUI.DiscountBundle,
        product: CartListingUI.Product
    ) {
        onAction(CartAction.BundleProductSelected(bundle, product))
    }
}
