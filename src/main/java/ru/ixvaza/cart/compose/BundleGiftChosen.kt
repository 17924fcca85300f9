/*
 * Wraps a chosen gift and its bundle in CartAction.BundleGiftChosen and hands it to the onAction
 * callback.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class BundleGiftChosen(
    private val onAction: (CartAction) -> Unit,
) {
    fun bundleGiftChosen(bundle: CartListingUI.GiftBundle, gift: CartListingUI.GiftBundle.Gift) {
        onAction.invoke(
            CartAction.BundleGiftChosen(bundle, gift),
        )
    }
}
