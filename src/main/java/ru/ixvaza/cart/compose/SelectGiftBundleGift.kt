/*
 * Acts as a two-argument callback that packs a gift bundle and one of its gifts into a
 * GiftBundleGiftSelected action for onAction.
 */
package ru.ixvaza.cart.compose

import action.CartAction
import ru.ixvaza.cart.model.CartListingUI

internal class SelectGiftBundleGift(
    private val onAction: (CartAction) -> Unit
) : (CartListingUI.GiftBundle, CartListingUI.GiftBundle.Gift) -> Unit {
    override fun invoke(
        bundle: CartListingUI.GiftBundle,
        gift: CartListingUI.GiftBundle.Gift
    ) {
        onAction(CartAction.GiftBundleGiftSelected(bundle, gift))
    }
}
