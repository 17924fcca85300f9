/*
 * Draws an accessories upsale block as one lazy-list entry with spacing below it, turning each of
 * the block's callbacks into a CartAction for the single onAction handler.
 */
package ru.ixvaza.cart.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import action.CartAction
import dimens.Dimens
import upsale.AccessoriesBlock

internal class UpsaleItem(
    private val block: AccessoriesBlock,
    private val onAction: (CartAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderUpsaleItem() {
        // Close becomes DismissUpsale; a chosen or added accessory, and a label pick with its
        // item, are each wrapped in their own action.
        CartUpsale(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = 16.dp),
            block = block,
            onClose = { onAction.invoke(CartAction.DismissUpsale) },
            onAccessoryChosen = { onAction.invoke(CartAction.AccessoryChosen(it)) },
            onAccessoryAdded = { onAction.invoke(CartAction.AccessoryAdded(it)) },
            onAccessoryLabelChosen = { item, label ->
                onAction.invoke(
                    CartAction.AccessoryLabelChosen(item, label),
                )
            },
        )
        // The gap is part of this item, so it scrolls with the upsale.
        Spacer(modifier = Modifier.height(Dimens.itemSpacing()))
    }
}
