/*
 * Acts as a two-argument callback that combines a gift bundle and a product into a
 * GiftBundleProductSelected action sent to onAction.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectGiftBundleProduct(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.GiftBundle, CartListingUI.Product) -> Unit {
    override fun invoke(
        bundle: CartListingUI.GiftBundle,
        product: CartListingUI.Product
    ) {
        onAction(CartAction.GiftBundleProductSelected(bundle, product))
    }
}
