/*
 * Wraps the given warranty in CartAction.WarrantySelected and sends it to onAction, the same
 * action WarrantyAdded and WarrantySelected emit.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class WarrantyChosen(
    private val onAction: (CartAction) -> Unit,
) {
    fun warrantyChosen(warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty) {
        onAction.invoke(
            CartAction.WarrantySelected(warranty),
        )
    }
}
