/*
 * Pairs a list of catalog filters with a products total.
 */
package ru.ixvaza.app.data.model.catalog.listing

import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter

data class CatalogFilters(
    val filters: List<CatalogFilter>,
    val productsTotal: Int
)
