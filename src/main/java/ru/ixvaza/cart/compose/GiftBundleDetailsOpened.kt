/*
 * Forwards the given gift bundle to onAction wrapped in CartAction.GiftBundleDetailsOpened, with
 * no other processing.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleDetailsOpened(
    private val onAction: (CartAction) -> Unit,
) {
    fun giftBundleDetailsOpened(bundle: CartListingUI.GiftBundle) {
        onAction.invoke(
            CartAction.GiftBundleDetailsOpened(bundle),
        )
    }
}
