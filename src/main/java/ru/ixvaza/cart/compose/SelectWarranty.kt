/*
 * Takes a single warranty with no product attached, wraps it in a WarrantySelected action and
 * forwards it to onAction once per call.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectWarranty(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) -> Unit {
    override fun invoke(warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction(CartAction.WarrantySelected(warranty))
    }
}
