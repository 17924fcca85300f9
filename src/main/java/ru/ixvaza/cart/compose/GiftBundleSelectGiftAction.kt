/*
 * Zero-argument click action that passes its stored bundle to onSelect each time it is invoked.
 */
package ru.ixvaza.cart.compose

import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleSelectGiftAction(
    private val onSelect: (gift: CartListingUI.GiftBundle) -> Unit,
    private val bundle: CartListingUI.GiftBundle
) : () -> Unit {
    override fun invoke() {
        onSelect.invoke(bundle)
    }
}
