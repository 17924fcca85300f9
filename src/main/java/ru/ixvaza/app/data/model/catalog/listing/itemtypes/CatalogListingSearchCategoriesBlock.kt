/*
 * Holds the image filters shown as search categories; both identity and contents depend on the
 * full filter list.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilter

data class CatalogListingSearchCategoriesBlock(
    val imageFilters: List<CatalogImageFilter>,
) : CatalogListingBlock {
    /**
     * The data-class equality already covers imageFilters, so the second check adds nothing.
     */
    override fun hasSameContents(item: CatalogListingBlock): Boolean =
        (item as? CatalogListingSearchCategoriesBlock) == this &&
                (item as? CatalogListingSearchCategoriesBlock)?.imageFilters == imageFilters

    /**
     * Changing any filter makes this a new item rather than an updated one.
     */
    override fun isSameItem(item: CatalogListingBlock): Boolean =
        item is CatalogListingSearchCategoriesBlock &&
                (item as? CatalogListingSearchCategoriesBlock)?.imageFilters == imageFilters
}
