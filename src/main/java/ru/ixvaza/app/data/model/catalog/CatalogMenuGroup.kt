/*
 * Named group of catalog menu items with an id, compared by id, the ordered item list and name.
 */
package ru.ixvaza.app.data.model.catalog

class CatalogMenuGroup(
    val id: String,
    val items: List<CatalogMenuItem>,
    val name: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuGroup) return false

        if (id != other.id) return false
        if (items != other.items) return false
        if (name != other.name) return false

        return true
    }

    /**
     * The hash follows the same three fields, so two groups with the same id but different items
     * hash differently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuGroup(id=$id, items=$items, name=$name)"
    }
}
