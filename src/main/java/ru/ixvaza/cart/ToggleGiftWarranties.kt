/*
 * Flips the expanded flag of one gift's warranties inside a gift bundle. The gift, the bundle and
 * the cart items are each rebuilt by replacing the old value with its copy.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import utils.replace

internal fun CartState.toggleGiftWarranties(
    giftBundle: CartListingUI.GiftBundle,
    gift: CartListingUI.GiftBundle.Gift
): CartState {
    // indexOf compares by equals, so a bundle that is not in items leaves the state unchanged.
    if (items.indexOf(giftBundle) < 0) {
        return this
    }

    val warranties = gift.warranties ?: return this

    val newGift = gift.copy(
        warranties = warranties.copy(
            isExpanded = !warranties.isExpanded
        )
    )

    val newBundle = giftBundle.copy(
        gifts = giftBundle.gifts.replace(gift, newGift)
    )

    return copy(
        items = items.replace(giftBundle, newBundle)
    )
}
