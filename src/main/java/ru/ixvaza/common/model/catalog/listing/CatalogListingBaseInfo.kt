/*
 * Bundles a catalog listing's banner, section identity, filters, quick-filter tags, sorting and
 * item counts. Every field has a default except canBuyFirstProduct and requestedFilters, which
 * each caller must pass.
 */
package ru.ixvaza.common.model.catalog.listing

import ru.ixvaza.common.model.catalog.filter.CatalogFilter
import ru.ixvaza.common.model.catalog.sort.Sorting
import ru.ixvaza.common.model.main.BannerItem

data class CatalogListingBaseInfo(
    val banner: BannerItem? = null,
    val sectionId: String = "",
    val name: String = "",
    val title: String = "",
    private val url: String = "",
    val filters: List<CatalogFilter> = listOf(),
    val tags: List<FastFilter> = listOf(),
    val sort: Sorting? = null,
    private val totalItems: Int = 0,
    val searchTotal: Int = 0,
    private val canBuyFirstProduct: Boolean,
    val requestedFilters: Int
)
