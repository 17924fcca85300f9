/*
 * Carries one purchased line of an order in brief: id, quantity, price, bonuses and the product,
 * without the exchange, refund and repair terms. Equality and hashing cover these five fields in
 * the same order.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.common.model.product.ShortProduct

class UserPurchaseShort(
    val id: String,
    val quantity: Int,
    val price: Int,
    val bonuses: Int,
    val product: ShortProduct
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPurchaseShort) return false

        if (id != other.id) return false
        if (quantity != other.quantity) return false
        if (price != other.price) return false
        if (bonuses != other.bonuses) return false
        if (product != other.product) return false

        return true
    }

    /**
     * Folds the five field hashes with multiplier 31, so a change in any field, including the
     * product, usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + bonuses.hashCode()
        result = 31 * result + product.hashCode()
        return result
    }

    override fun toString(): String =
        "UserPurchaseShort(id=$id, quantity=$quantity, price=$price, bonuses=$bonuses, product=$product)"

}
