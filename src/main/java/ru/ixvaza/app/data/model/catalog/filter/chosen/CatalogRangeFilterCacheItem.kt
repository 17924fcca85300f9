/*
 * Range filter code with realMin and realMax, the same bounds CatalogRangeFilter carries.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogRangeFilterCacheItem(
    val code: String,
    val realMin: Double,
    val realMax: Double,
)
