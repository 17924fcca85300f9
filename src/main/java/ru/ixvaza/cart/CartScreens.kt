/*
 * Each function returns a NavigateDialog command that pairs a destination id with the Bundle its
 * sheet reads. gifts and cartSummary pass no Bundle at all.
 */
package ru.ixvaza.cart

import androidx.core.os.bundleOf
import destinations.DestinationIds
import navigation.GiftSelection
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions

/**
 * The cart's bottom sheets, each opened as a dialog destination with its arguments.
 */
object CartScreens {

    fun relatedProducts(
        restrictions: CartAeroflotRestrictions?,
        userBonus: Int,
        hasLoyaltyCard: Boolean,
        relatedItems: Array<RelatedItemPair>,
    ) = GiftSelection.NavigateDialog(
        DestinationIds.related_products,
        bundleOf("restrictions" to restrictions, "userBonus" to userBonus, "hasLoyaltyCard" to hasLoyaltyCard, "relatedItems" to relatedItems),
    )

    fun cartCount(itemCount: Int) = GiftSelection.NavigateDialog(DestinationIds.cart_count, bundleOf("itemCount" to itemCount))

    fun gifts() = GiftSelection.NavigateDialog(DestinationIds.gifts)

    fun cartSummary() = GiftSelection.NavigateDialog(DestinationIds.cart_summary)

    fun restrictedProducts(hasLoyaltyCard: Boolean, restrictedProducts: Array<CartCheckoutUI.RestrictedProduct>) =
        GiftSelection.NavigateDialog(
            DestinationIds.restricted_products,
            bundleOf("isRestricted" to hasLoyaltyCard, "products" to restrictedProducts),
        )
}
