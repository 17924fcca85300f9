/*
 * Holds a header text as a listing entry, identified by its text alone.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

/**
 * Блок c текстом для list заголовков.
 */
data class CatalogListingTextBlock(
    val text: String,
    val hasBigPadding: Boolean
) : CatalogListingBlock {

    /**
     * Contents also cover hasBigPadding: the same text with different padding is the same item
     * with changed contents.
     */
    override fun hasSameContents(item: CatalogListingBlock): Boolean {
        return this == (item as? CatalogListingTextBlock)
    }

    override fun isSameItem(item: CatalogListingBlock): Boolean {
        return this.text == (item as? CatalogListingTextBlock)?.text
    }
}
