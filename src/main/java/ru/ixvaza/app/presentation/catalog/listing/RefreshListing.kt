/*
 * Callable only with a CoroutineScope receiver; it asks the fragment's catalog view model to
 * refresh.
 */
package ru.ixvaza.app.presentation.catalog.listing

import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.refreshListing(
    fragment: CatalogListingFragment
) {
    CatalogListingFragment.getCatalogViewModelOf(fragment).refresh()
}
