/*
 * Holds one cart line with its id, product article, price, discount, quantity and marketing-price
 * flag, compared by value.
 */
package ru.ixvaza.app.data.model.cart

class CartItem(
    val discount: Int,
    val id: String,
    val isMarketingPrice: Boolean,
    val price: Int,
    val productArticle: String,
    val quantity: Int,
) {
    /**
     * Two items are equal only when all six fields match, so the same id with a changed quantity
     * counts as a different item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartItem) return false

        if (discount != other.discount) return false
        if (id != other.id) return false
        if (isMarketingPrice != other.isMarketingPrice) return false
        if (price != other.price) return false
        if (productArticle != other.productArticle) return false
        if (quantity != other.quantity) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 hash over the same six fields, so equal items hash alike; the
     * flag contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = discount.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (if (isMarketingPrice) 1 else 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + productArticle.hashCode()
        result = 31 * result + quantity.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartItem(discount=$discount, id=$id, isMarketingPrice=$isMarketingPrice, price=$price, productArticle=$productArticle, quantity=$quantity)"
    }
}
