/*
 * Carries one purchased line of a user's order in full detail: id, quantity, price, bonuses and
 * the product. For each of exchange, refund and repair it also holds an availability flag and an
 * optional deadline. Equality and hashing cover all eleven fields in constructor order, so this
 * class behaves as a hand-written value type.
 */
package ru.ixvaza.repo.orders.model

import ru.ixvaza.common.model.product.ShortProduct
import java.util.Date

class UserPurchaseFull(
    val id: String,
    val quantity: Int,
    val price: Int,
    val bonuses: Int,
    val product: ShortProduct,
    val exchangeAvailable: Boolean,
    val exchangeExpirationDate: Date?,
    val refundAvailable: Boolean,
    val refundExpirationDate: Date?,
    val repairAvailable: Boolean,
    val repairExpirationDate: Date?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserPurchaseFull) return false

        if (id != other.id) return false
        if (quantity != other.quantity) return false
        if (price != other.price) return false
        if (bonuses != other.bonuses) return false
        // Product equality relies on ShortProduct's own equals.
        if (product != other.product) return false
        if (exchangeAvailable != other.exchangeAvailable) return false
        // Date comparison goes through java.util.Date.equals, which matches the millisecond
        // instant; two nulls are equal, a null and a date are not.
        if (exchangeExpirationDate != other.exchangeExpirationDate) return false
        if (refundAvailable != other.refundAvailable) return false
        if (refundExpirationDate != other.refundExpirationDate) return false
        if (repairAvailable != other.repairAvailable) return false
        if (repairExpirationDate != other.repairExpirationDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + bonuses.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + exchangeAvailable.hashCode()
        // The nullable dates use Kotlin's Any?.hashCode, which yields 0 for null, so a purchase
        // with no deadlines still hashes without error.
        result = 31 * result + exchangeExpirationDate.hashCode()
        result = 31 * result + refundAvailable.hashCode()
        result = 31 * result + refundExpirationDate.hashCode()
        result = 31 * result + repairAvailable.hashCode()
        result = 31 * result + repairExpirationDate.hashCode()
        return result
    }

    override fun toString(): String =
        "UserPurchaseFull(id=$id, quantity=$quantity, price=$price, bonuses=$bonuses, product=$product, " +
            "exchangeAvailable=$exchangeAvailable, exchangeExpirationDate=$exchangeExpirationDate, " +
            "refundAvailable=$refundAvailable, refundExpirationDate=$refundExpirationDate, " +
            "repairAvailable=$repairAvailable, repairExpirationDate=$repairExpirationDate)"

}
