/*
 * Sends the product and its picked warranty to onAction as CartAction.ProductWarrantySelected, the
 * same action ProductWarrantyChosen emits.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class ProductWarrantyPicked(
    private val onAction: (CartAction) -> Unit,
) {
    fun productWarrantyPicked(product: CartListingUI.Product, warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction.invoke(
            CartAction.ProductWarrantySelected(product, warranty),
        )
    }
}
