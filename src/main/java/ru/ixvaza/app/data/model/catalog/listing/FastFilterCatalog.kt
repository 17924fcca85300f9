/*
 * Catalog settings for a fast filter: its filter entries, an active flag and a section id.
 */
package ru.ixvaza.app.data.model.catalog.listing

data class FastFilterCatalog(
    val filters: List<FastFilterFilter>,
    val active: Boolean,
    val sectionId: String
)
