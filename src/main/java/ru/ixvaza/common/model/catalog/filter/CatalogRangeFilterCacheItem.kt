/*
 * Pairs a filter code with its real lower and upper bounds.
 */
package ru.ixvaza.common.model.catalog.filter

data class CatalogRangeFilterCacheItem(
    val code: String,
    val realMin: Double,
    val realMax: Double,
)
