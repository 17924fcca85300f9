/*
 * Wraps the selected discount bundle in a BundleAltSelected action and forwards it to onAction,
 * once per call.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectBundleAlt(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.DiscountBundle) -> Unit {
    override fun invoke(bundle: CartListingUI.DiscountBundle) {
        onAction(CartAction.BundleAltSelected(bundle))
    }
}
