/*
 * Draws one gift of a gift bundle as a full-width CartGift row with a 1-unit border in the theme's
 * cartGiftBorder color, and passes on the gift's image, name, price, quantity, favorite flag and
 * warranties. Each user action is turned into a lambda that already holds the gift, and the bundle
 * where the callback needs it. The row therefore never has to know which gift or bundle it belongs
 * to.
 */
package ru.ixvaza.cart.compose

import a1.d_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import modifiers.border
import ru.ixvaza.cart.compose.listing.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.theme.LocalTPColors
import y.b_2

/**
 * Holds one gift, its bundle and the callbacks as fixed values, and is rendered through Render.
 */
@Suppress("LongParameterList")
internal class GiftBundleItemGiftRenderer(
    private val gift: CartListingUI.GiftBundle.Gift,
    private val onGiftRemove: (gift: CartListingUI.GiftBundle.Gift) -> Unit,
    private val onGiftFavorite: (gift: CartListingUI.GiftBundle.Gift) -> Unit,
    private val onGiftQuantity: (
        bundle: CartListingUI.GiftBundle,
        gift: CartListingUI.GiftBundle.Gift,
    ) -> Unit,
    private val bundle: CartListingUI.GiftBundle,
    private val onGiftDetails: (gift: CartListingUI.GiftBundle.Gift) -> Unit,
    private val onGiftRelated: (
        bundle: CartListingUI.GiftBundle,
        gift: CartListingUI.GiftBundle.Gift,
    ) -> Unit,
    private val onGiftSelected: (gift: CartListingUI.GiftBundle.Gift) -> Unit,
    private val onWarrantySelected: (
        gift: CartListingUI.GiftBundle.Gift,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty,
    ) -> Unit,
) {
    /**
     * Render is an extension on b_2, so callers need both an instance of this class and a b_2
     * receiver in scope.
     */
    @Composable
    fun b_2.Render() {
        // Each handler is wrapped in remember, keyed on its callback and the values it captures. A
        // recomposition with the same gift and callbacks gives CartGift the same lambda instance,
        // while a new gift or callback gives a fresh one. The plus-service click calls
        // onGiftQuantity and the tablet click calls onGiftRelated. onGiftSelected is passed on
        // unwrapped, and onWarrantySelected is narrowed to a one-argument lambda with the gift
        // fixed.
        CartGift(
            modifier =
                d_2.b(
                    Modifier
                        .fillMaxWidth()
                        .border(
                            color = LocalTPColors.current.cartGiftBorder,
                            width = 1f,
                        ),
                ),
            swipeState = gift.cartItemId.createSwipeableState(),
            image = gift.image,
            name = gift.name,
            price = gift.price,
            quantity = gift.quantity,
            isFavorite = gift.isFavorite,
            warranties = gift.warranties,
            onRemoveClick = remember(onGiftRemove, gift) { { onGiftRemove(gift) } },
            onFavoriteClick = remember(onGiftFavorite, gift) { { onGiftFavorite(gift) } },
            onPlusServiceClick = remember(onGiftQuantity, bundle, gift) { { onGiftQuantity(bundle, gift) } },
            onClick = remember(onGiftDetails, gift) { { onGiftDetails(gift) } },
            onTabletClick = remember(onGiftRelated, bundle, gift) { { onGiftRelated(bundle, gift) } },
            onGiftSelected = onGiftSelected,
            onWarrantySelected =
                remember(onWarrantySelected, gift) {
                    { warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty ->
                        onWarrantySelected(gift, warranty)
                    }
                },
        )
    }
}
