/*
 * Marks a stateless listing entry: any two instances count as the same item with the same
 * contents.
 */
package ru.ixvaza.app.data.model.catalog.listing.itemtypes

/**
 * Баннер авторизации.
 */
class CatalogListingAuthorizeBlock : CatalogListingBlock {

    override fun hasSameContents(item: CatalogListingBlock): Boolean = item is CatalogListingAuthorizeBlock

    override fun isSameItem(item: CatalogListingBlock): Boolean = item is CatalogListingAuthorizeBlock
}
