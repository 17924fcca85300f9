/*
 * Dialog callback that hands processGift a copy of the gift with its favorite flag cleared.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.model.CartListingUI

internal class GiftFavoriteUpdateAction(
    private val model: CartViewModel,
    private val gift: CartListingUI.GiftBundle.Gift,
) : () -> Unit {

    override fun invoke() = model.processGift(gift = gift.copy(isFavorite = false))
}
