/*
 * Holds the search result count as a listing entry; the count sets both identity and contents.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

data class CatalogListingSearchTotalBlock(
    val searchTotal: Int,
) : CatalogListingBlock {
    override fun hasSameContents(item: CatalogListingBlock): Boolean =
        (item as? CatalogListingSearchTotalBlock) == this && (item as? CatalogListingSearchTotalBlock)?.searchTotal == searchTotal

    /**
     * Totals of 10 and 12 are different items, so a count change replaces the block.
     */
    override fun isSameItem(item: CatalogListingBlock): Boolean =
        item is CatalogListingSearchTotalBlock && (item as? CatalogListingSearchTotalBlock)?.searchTotal == searchTotal
}
