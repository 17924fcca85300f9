/*
 * Named category holding its subcategories, compared by name and by the ordered subcategory list.
 */
package ru.ixvaza.app.data.model.catalog

class CatalogCategory(
    val name: String,
    val sections: List<CatalogSubCategory>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogCategory) return false

        if (name != other.name) return false
        if (sections != other.sections) return false

        return true
    }

    /**
     * The hash mixes the name with the list hash, matching equals so that equal categories hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + sections.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogCategory(name=$name, sections=$sections)"
    }
}
