/*
 * Pairs a cart quantity with a remains count, compared field by field.
 */
package ru.ixvaza.app.data.model.cart

class CartTotal(
    val quantity: Int,
    val remains: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartTotal) return false

        if (quantity != other.quantity) return false
        if (remains != other.remains) return false

        return true
    }

    /**
     * For example, quantity 2 and remains 5 hash to 31 * 2 + 5 = 67, since an Int hashes to
     * itself.
     */
    override fun hashCode(): Int {
        var result = quantity.hashCode()
        result = 31 * result + remains.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartTotal(quantity=$quantity, remains=$remains)"
    }
}
