/*
 * Identifies a cart item while work on it is pending, and counts two entries as the same when they
 * share any one identifier rather than all of them.
 */
package ru.ixvaza.repo.cart.data

class CartItemInProgress(
    val cartItemId: String?,
    val parentCartItemId: String?,
    val productId: String?,
    val productArticle: String?,
) {

    /**
     * Matches on the first shared non-null key: the same cartItemId, else the same productId or
     * productArticle, else only the same instance. For example, (null, x, "p1", null) equals
     * ("c2", y, "p1", null) through productId. parentCartItemId never decides the outcome.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CartItemInProgress) return false
        if (cartItemId != null && cartItemId == other.cartItemId) return true
        if (productId != null && productId == other.productId ||
            productArticle != null && productArticle == other.productArticle) return true
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = cartItemId.hashCode()
        result = result * 31 + (parentCartItemId?.hashCode() ?: 0)
        result = result * 31 + (productId?.hashCode() ?: 0)
        result = result * 31 + (productArticle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CartItemInProgress(cartItemId=$cartItemId, parentCartItemId=$parentCartItemId, productId=$productId, productArticle=$productArticle)"
    }
}
