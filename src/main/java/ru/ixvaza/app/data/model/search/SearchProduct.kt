/*
 * Describes a product search result with an optional selection string, diffed by article.
 */
package ru.ixvaza.app.data.model.search

import app.core.result.DiffCallback
import ru.ixvaza.common.model.product.ShortProductBasicInfo

data class SearchProduct(
    val article: String,
    val slug: String,
    val product: ShortProductBasicInfo,
    val selection: String? = null,
) : DiffCallback<SearchProduct> {

    override fun hasSameContents(other: SearchProduct): Boolean {
        return this == other
    }

    /**
     * Slug and selection are ignored here, so two entries with one article count as the same item.
     */
    override fun isSameItem(other: SearchProduct): Boolean {
        return article == other.article
    }
}
