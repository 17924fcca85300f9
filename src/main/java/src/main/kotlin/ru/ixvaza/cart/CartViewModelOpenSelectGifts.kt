/*
 * Turns a tap on a gift in a gift bundle into a navigation effect. If the bundle has no gift
 * products, nothing is sent. One product opens the single-gift screen, and several open the
 * multi-gift screen with the bundle's main product and gifts.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.model.CartListingUI

@Suppress("ReturnCount")
internal suspend fun CartViewModel.openSelectGifts(
    giftBundle: CartListingUI.GiftBundle,
    selectedGift: CartListingUI.GiftBundle.Gift
) {
    // If the bundle has no gift selection, there is nothing to offer, so the call ends without
    // sending an effect.
    val giftBundleProducts = giftBundle.selectGift?.products ?: return

    when {
        giftBundleProducts.isEmpty() -> return

        giftBundleProducts.size == 1 -> {
            sendEffect(
                screenFactory.selectGiftScreen(
                    bundleRuleId = giftBundle.bundleId,
                    giftProduct = giftBundleProducts.first(),
                    selectedGift = selectedGift
                )
            )

        }

        giftBundleProducts.size > 1 -> {
            sendEffect(
                screenFactory.selectGiftsScreen(
                    bundleRuleId = giftBundle.bundleId,
                    mainProduct = (giftBundle.items.first() as CartListingUI.Product).mainProduct,
                    selectGiftProducts = giftBundleProducts,
                    gifts = giftBundle.gifts,
                    selectedGiftIndex = giftBundle.gifts.indexOf(selectedGift).coerceAtLeast(0)
                )
            )
        }
    }
}
