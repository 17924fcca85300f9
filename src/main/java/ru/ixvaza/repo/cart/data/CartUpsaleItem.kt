/*
 * Pairs a suggested ShortProduct with its linked products under a private id and type. Only
 * product is readable from outside.
 */
package ru.ixvaza.repo.cart.data

import ru.ixvaza.common.model.product.ShortProduct

class CartUpsaleItem(
    private val id: String,
    private val type: String,
    val product: ShortProduct,
    private val linkedProducts: List<ShortProduct>
) {

    /**
     * Equality also covers the private id, type and linkedProducts. Two items offering the same
     * product therefore differ if their linked lists differ in content or order. The product
     * comparison relies on ShortProduct's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartUpsaleItem) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (product != other.product) return false
        if (linkedProducts != other.linkedProducts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + linkedProducts.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartUpsaleItem(id=$id, type=$type, product=$product, linkedProducts=$linkedProducts)"
    }
}
