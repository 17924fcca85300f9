/*
 * Wraps the given warranty in CartAction.WarrantySelected and sends it to onAction, the same
 * action WarrantyChosen and WarrantySelected emit.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class WarrantyAdded(
    private val onAction: (CartAction) -> Unit,
) {
    fun warrantyAdded(warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction.invoke(
            CartAction.WarrantySelected(warranty),
        )
    }
}
