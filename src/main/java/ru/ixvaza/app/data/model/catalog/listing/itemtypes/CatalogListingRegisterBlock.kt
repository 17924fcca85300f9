/*
 * Carries an auth banner as a listing entry, identified by the banner's codeKind url and compared
 * by banner equality.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBanner

class CatalogListingRegisterBlock(
    val authBanner: CatalogListingBanner
) : CatalogListingBlock {
    override fun hasSameContents(item: CatalogListingBlock): Boolean =
        authBanner == (item as CatalogListingRegisterBlock).authBanner

    /**
     * A different block type yields null on the right side.
     */
    override fun isSameItem(item: CatalogListingBlock): Boolean =
        authBanner.codeKind.url == (item as? CatalogListingRegisterBlock)?.authBanner?.codeKind?.url
}
