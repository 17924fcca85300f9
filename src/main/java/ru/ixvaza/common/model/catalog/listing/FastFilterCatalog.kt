/*
 * Groups the filter values a quick filter applies within a catalog section.
 */
package ru.ixvaza.common.model.catalog.listing

data class FastFilterCatalog(
    val filters: List<FastFilterFilter>,
    private val active: Boolean,
    private val sectionId: String
)
