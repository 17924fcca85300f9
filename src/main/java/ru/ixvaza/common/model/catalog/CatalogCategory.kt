/*
 * A named catalog category grouping its subcategories, held as plain data without parceling.
 */
package ru.ixvaza.common.model.catalog

data class CatalogCategory(
    val name: String,
    val sections: List<CatalogSubCategory>
)
