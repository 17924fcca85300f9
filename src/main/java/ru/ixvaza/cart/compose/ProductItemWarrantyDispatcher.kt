/*
 * Turns a two-argument warranty callback into a one-argument function by fixing the product.
 * Calling it with warranty w runs onWarranty(product, w), so a view only has to supply the chosen
 * warranty.
 */
package ru.ixvaza.cart.compose

import ru.ixvaza.cart.model.CartListingUI

internal class ProductItemWarrantyDispatcher(
    private val onWarranty: (
        product: CartListingUI.Product,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) -> Unit,
    private val product: CartListingUI.Product
) : (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit {
    override fun invoke(
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        onWarranty.invoke(product, warranty)
    }
}
