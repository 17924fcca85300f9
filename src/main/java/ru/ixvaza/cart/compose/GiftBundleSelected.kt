/*
 * Forwards the given gift bundle to onAction wrapped in CartAction.GiftBundleSelected, with no
 * other processing.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleSelected(
    private val onAction: (CartAction) -> Unit,
) {
    fun giftBundleSelected(bundle: CartListingUI.GiftBundle) {
        onAction.invoke(
            CartAction.GiftBundleSelected(bundle),
        )
    }
}
