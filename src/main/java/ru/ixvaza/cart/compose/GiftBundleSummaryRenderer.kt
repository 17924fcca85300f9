/*
 * Draws a gift bundle's full-width summary row, clipped to a radius-4 shape. The price is
 * formatted before display, while oldPrice is passed on as is. Delete clicks go to onSummaryClick
 * and edit clicks go to onSummaryDetails.
 */
package ru.ixvaza.cart.compose

import a1.d_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import formatters.format
import palette.ColorPalette
import ru.ixvaza.cart.compose.listing.CartBundleSummary
import ru.ixvaza.cart.model.CartListingUI
import y.b_2

internal class GiftBundleSummaryRenderer(
    private val bundle: CartListingUI.GiftBundle,
    private val summary: CartListingUI.Summary,
    private val onSummaryClick: (gift: CartListingUI.GiftBundle) -> Unit,
    private val onSummaryDetails: (gift: CartListingUI.GiftBundle) -> Unit,
) {
    @Composable
    fun b_2.Render() {
        // The swipe key is bundleId followed by "_bundleId", so bundle 42 gives "42_bundleId".
        // Both click handlers are remembered by their callback and the bundle, so they are only
        // rebuilt when one of these changes.
        CartBundleSummary(
            modifier = d_2.a(Modifier.fillMaxWidth(), ColorPalette.shapeRadius4()),
            swipeState = "${bundle.bundleId}_bundleId".createSwipeableState(),
            price = summary.price.format(),
            oldPrice = summary.oldPrice,
            onDeleteClick = remember(onSummaryClick, bundle) { GiftBundleSummaryAction(onSummaryClick, bundle) },
            onEditClick = remember(onSummaryDetails, bundle) { GiftBundleSummaryDetailsAction(onSummaryDetails, bundle) },
        )
    }
}
