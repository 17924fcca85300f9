/*
 * Click callback that calls openWebViewFavorites on the fragment's catalog view model each time it
 * is invoked.
 */
package ru.ixvaza.app.presentation.catalog.listing

private class RetryAction(
    private val fragment: CatalogListingFragment
) : () -> Unit {

    override fun invoke() {
        onRetryClicked()
    }

    private fun onRetryClicked() {
        CatalogListingFragment.getCatalogViewModelOf(fragment).openWebViewFavorites()
    }
}
