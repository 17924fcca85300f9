/*
 * Decides per pair of neighbouring blocks whether a register block goes between them. It looks
 * only at previousBlock's position in the list, the info's personal banner and the authorization
 * state.
 */
package ru.ixvaza.app.presentation.catalog.listing

import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingRegisterBlock

// Yields a registration banner to place after the first listing block for users who are not authorized.
internal fun resolveRegisterBlock(
    list: List<CatalogListingBlock>,
    info: CatalogListingBaseInfo,
    fragment: CatalogListingFragment,
    previousBlock: CatalogListingBlock,
    block: CatalogListingBlock,
): CatalogListingBlock? {
    // indexOf uses equals and returns the first match, so a previous block equal to the first
    // element also counts. A block missing from the list gives -1, which returns null.
    return if (list.indexOf(previousBlock) == 0) {
        // Without a personal banner no register block is made, even for a guest.
        info.personalBanner?.let {
            if (!CatalogListingFragment.getCatalogViewModelOf(fragment).isAuthorized()) {
                CatalogListingRegisterBlock(it)
            } else {
                null
            }
        }
    } else {
        null
    }
}
