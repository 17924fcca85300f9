/*
 * Holds a named catalog tree whose categories list is rebuilt from the raw sections whenever
 * sections are present. Each top-level section becomes a CatalogCategory, and each of its items
 * becomes a CatalogSubCategory with name, url and entityId; items nested below that level are
 * dropped. Equality and hashing cover name, categories and sections.
 */
package ru.ixvaza.app.data.model.catalog

class CatalogCategories(
    val name: String,
    categories: List<CatalogCategory>,
    val sections: List<CatalogSection>?,
) {
    var categories: List<CatalogCategory> = categories

    /**
     * A non-null sections list overrides the categories argument, and an empty sections list
     * leaves categories empty.
     */
    init {
        sections?.let {
            this.categories = toCategories(it)
        }
    }

    private fun toCategories(sections: List<CatalogSection>) = sections.map(::toCategory)

    private fun toCategory(section: CatalogSection) = CatalogCategory(
        name = section.name,
        sections = section.items.map(::toSubCategory)
    )

    private fun toSubCategory(section: CatalogSection) = CatalogSubCategory(
        name = section.name,
        url = section.url,
        entityId = section.entityId
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogCategories) return false

        if (name != other.name) return false
        if (categories != other.categories) return false
        if (sections != other.sections) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + categories.hashCode()
        result = 31 * result + (sections?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CatalogCategories(name=$name, categories=$categories, sections=$sections)"
    }
}
