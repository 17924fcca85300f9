/*
 * Zero-argument action that passes its stored bundle to onDetails; the summary renderer uses it
 * for edit clicks.
 */
package ru.ixvaza.cart.compose

import ru.ixvaza.cart.model.CartListingUI

internal class GiftBundleSummaryDetailsAction(
    private val onDetails: (gift: CartListingUI.GiftBundle) -> Unit,
    private val bundle: CartListingUI.GiftBundle
) : () -> Unit {
    override fun invoke() {
        onDetails.invoke(bundle)
    }
}
