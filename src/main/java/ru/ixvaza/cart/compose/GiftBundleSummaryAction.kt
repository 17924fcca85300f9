/*
 * Zero-argument action that passes its stored bundle to onSelect; the summary renderer uses it for
 * delete clicks.
 */
package ru.ixvaza.cart.compose

import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleSummaryAction(
    private val onSelect: (gift: CartListingUI.GiftBundle) -> Unit,
    private val bundle: CartListingUI.GiftBundle
) : () -> Unit {
    override fun invoke() {
        onSelect.invoke(bundle)
    }
}
