/*
 * Wraps a ListingProduct with the user's cart, compare and favorite state for an expanded product
 * card, and implements DiffableItem. Items are matched by listingProduct.id and their contents by
 * equals over all four fields.
 */
package ru.ixvaza.repo.product.product

import diff.DiffableItem
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct

class ProductPreviewDataExpanded(
    private val cartStatus: CartStatusEnum,
    private val isCompared: Boolean,
    private val isFavorite: Boolean,
    private val listingProduct: ListingProduct
) : DiffableItem<ProductPreviewDataExpanded> {

    override fun areContentsTheSame(other: ProductPreviewDataExpanded): Boolean =
        this == other

    /**
     * Matching by id means a product whose data or flags changed stays the same item, and only its
     * contents differ.
     */
    override fun areItemsTheSame(other: ProductPreviewDataExpanded): Boolean =
        listingProduct.id == other.listingProduct.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductPreviewDataExpanded) return false

        if (listingProduct != other.listingProduct) return false
        if (isFavorite != other.isFavorite) return false
        if (isCompared != other.isCompared) return false
        if (cartStatus != other.cartStatus) return false

        return true
    }

    /**
     * Hash starts from listingProduct, then the three flags, in the order equals checks them
     * rather than constructor order.
     */
    override fun hashCode(): Int {
        var result = listingProduct.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + isCompared.hashCode()
        result = 31 * result + cartStatus.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductPreviewDataExpanded(listingProduct=$listingProduct, isFavorite=$isFavorite, " +
            "isCompared=$isCompared, cartStatus=$cartStatus)"

}
