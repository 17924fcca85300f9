/*
 * Draws the full-width select-gifts entry of a bundle, clipped to the given shape. It shows how
 * many products the selection holds, so an empty list shows 0, and calls onSelect with the bundle
 * on click.
 */
package ru.ixvaza.cart.compose

import a1.d_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import d1.d3_2
import ru.ixvaza.cart.compose.listing.CartSelectGifts
import ru.ixvaza.cart.model.CartListingUI
import y.b_2

internal class GiftBundleSelectGiftRenderer(
    private val shape: d3_2,
    private val selectGift: CartListingUI.GiftBundle.SelectGift,
    private val onSelect: (gift: CartListingUI.GiftBundle) -> Unit,
    private val bundle: CartListingUI.GiftBundle,
) {
    @Composable
    fun b_2.Render() {
        // The action is remembered by onSelect and bundle, so the same instance is reused until
        // either one changes.
        CartSelectGifts(
            modifier = d_2.a(Modifier.fillMaxWidth(), shape),
            count = selectGift.products.size,
            onClick = remember(onSelect, bundle) { GiftBundleSelectGiftAction(onSelect, bundle) },
        )
    }
}
