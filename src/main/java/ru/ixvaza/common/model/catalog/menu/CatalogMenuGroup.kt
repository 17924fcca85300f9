/*
 * Names a group of catalog menu items and gives it value equality over id, items and name.
 */
package ru.ixvaza.common.model.catalog.menu

class CatalogMenuGroup(
    private val id: String,
    val items: List<CatalogMenuItem>,
    val name: String
) {

    // region Overrides of Base class

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogMenuGroup) return false

        if (id != other.id) return false
        // List equality depends on order and compares elements with CatalogMenuItem.equals, so the
        // same items in another order make two groups unequal.
        if (items != other.items) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the list's hash, which follows its elements, so the hash stays consistent with
        // equals.
        var result = id.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogMenuGroup(" +
                "id=$id, " +
                "items=$items, " +
                "name=$name" +
                ")"
    }

    // endregion
}
