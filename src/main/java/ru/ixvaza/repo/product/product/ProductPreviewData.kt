/*
 * Holds what a product card needs: the short product plus favorite, compare, cart and subscription
 * state. It implements DiffableItem so a list of previews can be compared by product id and, when
 * an item changes, can report which fields differ. Equality covers all five fields, and
 * getChangePayload checks the same fields and names each differing one with a constant from
 * Payloads.
 */
package ru.ixvaza.repo.product.product

import diff.DiffableItem
import ru.ixvaza.common.model.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct

class ProductPreviewData(
    var shortProduct: ShortProduct,
    var isFavorite: Boolean,
    var isCompared: Boolean,
    var cartStatus: CartStatusEnum,
    val isSubscribed: Boolean = false

) : DiffableItem<ProductPreviewData> {

    /**
     * One key per field, in the order getChangePayload adds them.
     */
    object Payloads {
        const val PAYLOAD_PRODUCT = "product"
        const val PAYLOAD_FAVORITE = "favorite"
        const val PAYLOAD_COMPARED = "compare"
        const val PAYLOAD_CART_STATUS = "cart"
        const val PAYLOAD_SUBSCRIBE = "subscribe"
    }

    override fun areContentsTheSame(other: ProductPreviewData): Boolean =
        this == other

    override fun areItemsTheSame(other: ProductPreviewData): Boolean =
        shortProduct.id == other.shortProduct.id

    // Names of the changed fields, or null when nothing changed
    override fun getChangePayload(other: ProductPreviewData): List<String>? {
        // Example: if other differs only in isFavorite and cartStatus, the result is [favorite,
        // cart], in check order.
        val result = mutableListOf<String>()
        if (shortProduct != other.shortProduct) result.add(Payloads.PAYLOAD_PRODUCT)
        if (isFavorite != other.isFavorite) result.add(Payloads.PAYLOAD_FAVORITE)
        if (isCompared != other.isCompared) result.add(Payloads.PAYLOAD_COMPARED)
        if (cartStatus != other.cartStatus) result.add(Payloads.PAYLOAD_CART_STATUS)
        if(isSubscribed != other.isSubscribed) result.add(Payloads.PAYLOAD_SUBSCRIBE)
        // An empty list becomes null, which happens exactly when equals would report the two
        // previews as equal; toList returns a fresh read-only copy.
        return result.takeIf { it.isNotEmpty() }?.toList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductPreviewData) return false

        if (shortProduct != other.shortProduct) return false
        if (isFavorite != other.isFavorite) return false
        if (isCompared != other.isCompared) return false
        if (cartStatus != other.cartStatus) return false
        if (isSubscribed != other.isSubscribed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shortProduct.hashCode()
        result = 31 * result + isFavorite.hashCode()
        result = 31 * result + isCompared.hashCode()
        result = 31 * result + cartStatus.hashCode()
        result = 31 * result + isSubscribed.hashCode()
        return result
    }

    override fun toString(): String =
        "ProductPreviewData(shortProduct=$shortProduct, isFavorite=$isFavorite, isCompared=$isCompared, " +
            "cartStatus=$cartStatus, isSubscribed=$isSubscribed)"

}
