/*
 * Wraps one banner as a listing entry, identified by the banner id; contents compare the whole
 * banner with its equality.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import ru.ixvaza.app.data.model.main.BannerItem

data class CatalogListingBannerBlock(
    val data: BannerItem
) : CatalogListingBlock{
    override fun hasSameContents(item: CatalogListingBlock): Boolean {
        return this.data == (item as CatalogListingBannerBlock).data
    }

    override fun isSameItem(item: CatalogListingBlock): Boolean {
        return this.data.id == (item as? CatalogListingBannerBlock)?.data?.id
    }
}
