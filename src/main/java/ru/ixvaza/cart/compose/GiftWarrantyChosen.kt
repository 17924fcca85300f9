/*
 * Pairs a bundle gift with the chosen warranty in CartAction.GiftWarrantyChosen and sends it to
 * onAction; no product is involved, only the gift.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class GiftWarrantyChosen(
    private val onAction: (CartAction) -> Unit,
) {
    fun giftWarrantyChosen(
        gift: CartListingUI.GiftBundle.Gift,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) {
        onAction.invoke(
            CartAction.GiftWarrantyChosen(
                gift,
                warranty,
            ),
        )
    }
}
