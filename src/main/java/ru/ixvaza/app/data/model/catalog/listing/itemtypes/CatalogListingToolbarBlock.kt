/*
 * Holds sort and filter toolbar state; only one toolbar item exists, and its contents compare all
 * five fields.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import ru.ixvaza.app.data.model.catalog.listing.FastFilter

/**
 * Блок гориз. списка с фильтрами.
 */
data class CatalogListingToolbarBlock(
    var sortTitle: String,
    var sortAsc: Boolean,
    var countFilters: Int,
    var fastFilters: List<FastFilter>,
    val isSingleSized: Boolean
) : CatalogListingBlock {

    /**
     * The fields are var, so changing an instance still held in an older list also changes what
     * this comparison sees.
     */
    override fun hasSameContents(item: CatalogListingBlock): Boolean {
        return item as? CatalogListingToolbarBlock == this
    }

    override fun isSameItem(item: CatalogListingBlock): Boolean {
        return item is CatalogListingToolbarBlock
    }
}
