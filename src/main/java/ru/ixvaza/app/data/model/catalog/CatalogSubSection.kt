/*
 * Groups a named block of catalog sections with its brand list.
 */
package ru.ixvaza.app.data.model.catalog

data class CatalogSubSection(
        val name: String,
        val sections: List<CatalogSection>,
        val brands: List<CatalogMenuBrand>,
)
