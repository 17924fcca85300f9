/*
 * Acts as a two-argument callback that pairs a product with a warranty from its warranty groups
 * and forwards both to onAction as one ProductWarrantySelected action.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectProductWarranty(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product, CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit {
    override fun invoke(
        product: CartListingUI.Product,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        onAction(CartAction.ProductWarrantySelected(product, warranty))
    }
}
