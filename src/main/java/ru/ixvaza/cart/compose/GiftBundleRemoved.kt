/*
 * Forwards the given gift bundle to onAction wrapped in CartAction.GiftBundleRemoved, without
 * checking it.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleRemoved(
    private val onAction: (CartAction) -> Unit,
) {
    fun giftBundleRemoved(bundle: CartListingUI.GiftBundle) {
        onAction.invoke(
            CartAction.GiftBundleRemoved(bundle),
        )
    }
}
