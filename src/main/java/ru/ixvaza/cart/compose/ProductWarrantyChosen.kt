/*
 * Sends the product and its chosen warranty to onAction as CartAction.ProductWarrantySelected, the
 * same action ProductWarrantyPicked emits.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class ProductWarrantyChosen(
    private val onAction: (CartAction) -> Unit,
) {
    fun productWarrantyChosen(product: CartListingUI.Product, warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction.invoke(
            CartAction.ProductWarrantySelected(product, warranty),
        )
    }
}
