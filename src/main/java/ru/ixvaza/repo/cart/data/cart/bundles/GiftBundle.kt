/*
 * Gift variant of Bundle: besides price and discounts, it lists gift proposals and items, each
 * pairing an optional bundle item with an optional gift.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

import ru.ixvaza.repo.cart.data.cart.product.CartItemNew
import ru.ixvaza.repo.cart.data.cart.product.CartProduct
import ru.ixvaza.repo.cart.data.cart.product.CartProductDiscount

data class GiftBundle(
    val id: String,
    val price: Int,
    private val quantity: Int,
    val discount: Int,
    val appliedDiscounts: List<CartProductDiscount>,
    val giftProposals: List<CartGiftProposal>,
    val items: List<Item>
) : Bundle() {

    /**
     * Both fields are nullable, and nothing here requires either one to be set.
     */
    data class Item(
        val bundleItem: BundleItem?,
        val onGift: Gift?
    )

    /**
     * proposalId is nullable and is not checked against the giftProposals ids here.
     */
    data class Gift(
        private val appliedDiscounts: List<CartProductDiscount>,
        private val discount: Int,
        val id: String,
        val proposalId: String?,
        private val isMarketingPrice: Boolean,
        val price: Int,
        val product: CartProduct?,
        val relatedItems: CartItemNew.RelatedItems,
        val quantity: Int
    )
}
