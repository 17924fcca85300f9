/*
 * Wraps the given warranty in CartAction.WarrantySelected and sends it to onAction, the same
 * action WarrantyAdded and WarrantyChosen emit.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class WarrantySelected(
    private val onAction: (CartAction) -> Unit,
) {
    fun warrantySelected(warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction.invoke(
            CartAction.WarrantySelected(warranty),
        )
    }
}
