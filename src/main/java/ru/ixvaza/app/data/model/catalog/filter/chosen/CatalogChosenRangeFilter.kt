/*
 * CatalogChosenFilter variant carrying a filter code with from and to bounds.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogChosenRangeFilter(
    val code: String,
    val from: Double,
    val to: Double,
) : CatalogChosenFilter
