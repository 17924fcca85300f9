/*
 * Holds one named group of upsell items inside a CartUpsale. Two groups are equal only when id,
 * name and every item match in the same order, which relies on CartUpsaleItem's own equals.
 */
package ru.ixvaza.repo.cart.data

class CartUpsaleGroup(
    val id: String,
    val name: String,
    val items: List<CartUpsaleItem>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartUpsaleGroup) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartUpsaleGroup(id=$id, name=$name, items=$items)"
    }
}
