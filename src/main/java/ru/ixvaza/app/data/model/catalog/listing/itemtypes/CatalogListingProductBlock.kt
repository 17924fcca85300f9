/*
 * Wraps one product preview as a listing entry, with contents compared by preview equality.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import ru.ixvaza.app.data.model.main.product.ProductPreviewDataExpanded

/**
 * Блок товара каталога.
 */
data class CatalogListingProductBlock(
    val dataExpanded: ProductPreviewDataExpanded
) : CatalogListingBlock {

    override fun hasSameContents(item: CatalogListingBlock): Boolean {
        // A non-product block gives null, which never equals the non-null dataExpanded, so
        // contents differ.
        val otherExpanded = (item as? CatalogListingProductBlock)?.dataExpanded
        return otherExpanded == dataExpanded
    }

    /**
     * Any two product blocks count as the same item, so only hasSameContents tells them apart.
     */
    override fun isSameItem(item: CatalogListingBlock): Boolean = item is CatalogListingProductBlock
}
