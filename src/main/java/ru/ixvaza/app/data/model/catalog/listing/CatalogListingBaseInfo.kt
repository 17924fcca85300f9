/*
 * Gathers a catalog listing's banners, section id, names, url, filters, fast-filter tags and item
 * counts into one value.
 */
package ru.ixvaza.app.data.model.catalog.listing

import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import ru.ixvaza.app.data.model.main.BannerItem

/**
 * Every field has a default except canBuyFirstProduct and requestedFilters, which each
 * construction must pass.
 */
data class CatalogListingBaseInfo(
    val banner: BannerItem? = null,
    val personalBanner: CatalogListingBanner? = null,
    val sectionId: String = "",
    val name: String = "",
    val title: String = "",
    val url: String = "",
    val filters: List<CatalogFilter> = listOf(),
    val tags: List<FastFilter> = listOf(),
    val totalItems: Int = 0,
    val searchTotal: Int = 0,
    val canBuyFirstProduct: Boolean,
    val requestedFilters: Int
)
