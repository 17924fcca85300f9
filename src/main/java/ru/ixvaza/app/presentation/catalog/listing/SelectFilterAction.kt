/*
 * Click callback that selects its stored filter value through the featured view model, passing
 * false as the second argument.
 */
package ru.ixvaza.app.presentation.catalog.listing

private class SelectFilterAction(
    private val fragment: CatalogListingFragment,
    private val value: String
) : () -> Unit {

    override fun invoke() {
        selectFilter()
    }

    private fun selectFilter() {
        CatalogListingFragment.getFeaturedViewModelOf(fragment).selectFilter(value, false)
    }
}
