/*
 * Click callback that calls openWebViewCompare on the fragment's catalog view model each time it
 * runs.
 */
package ru.ixvaza.app.presentation.catalog.listing

private class OpenCompareAction(private val fragment: CatalogListingFragment) : () -> Unit {

    override fun invoke() {
        onActionClicked()
    }

    private fun onActionClicked() {
        CatalogListingFragment.getCatalogViewModelOf(fragment).openWebViewCompare()
    }
}
