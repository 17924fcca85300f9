/*
 * Groups upsell suggestions under a named block. Equality and hashing compare id, name and the
 * group list in order.
 */
package ru.ixvaza.repo.cart.data

class CartUpsale(
    val id: String?,
    val name: String,
    val groups: List<CartUpsaleGroup>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartUpsale) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (groups != other.groups) return false

        return true
    }

    override fun hashCode(): Int {
        // id is nullable, and hashCode on a null id gives 0, so blocks without an id hash by name
        // and groups alone.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + groups.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartUpsale(id=$id, name=$name, groups=$groups)"
    }
}
