/*
 * Click callback that removes its stored filter value through the featured view model, passing
 * false as the second argument.
 */
package ru.ixvaza.app.presentation.catalog.listing

private class DeselectFilterAction(
    private val fragment: CatalogListingFragment,
    private val value: String
) : () -> Unit {

    override fun invoke() {
        deselectFilter()
    }

    private fun deselectFilter() {
        CatalogListingFragment.getFeaturedViewModelOf(fragment).deselectFilter(value, false)
    }
}
