/*
 * Pairs a quantity with a total, mapped from the JSON keys named in SerializedName and compared by
 * value.
 */
package ru.ixvaza.app.data.model.cart

import com.google.gson.annotations.SerializedName

class CartUpdate {
    /**
     * Both fields start at 0, so a key absent from the JSON leaves its field at 0.
     */
    @SerializedName("quantity")
    val quantity: Int = 0

    @SerializedName("total")
    val total: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartUpdate) return false

        if (quantity != other.quantity) return false
        if (total != other.total) return false

        return true
    }

    override fun hashCode(): Int {
        var result = quantity.hashCode()
        result = 31 * result + total.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartUpdate(quantity=$quantity, total=$total)"
    }
}
