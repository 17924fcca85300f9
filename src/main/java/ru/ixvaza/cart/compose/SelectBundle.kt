/*
 * Turns a selected discount bundle into a BundleSelected action and hands it to the onAction
 * callback, once per invocation.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectBundle(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.DiscountBundle) -> Unit {
    override fun invoke(bundle: CartListingUI.DiscountBundle) {
        onAction(CartAction.BundleSelected(bundle))
    }
}
