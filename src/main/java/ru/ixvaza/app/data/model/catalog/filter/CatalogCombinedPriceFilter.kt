/*
 * Joins a price range filter and a price checkbox filter under one name and code.
 */
package ru.ixvaza.app.data.model.catalog.filter

data class CatalogCombinedPriceFilter(
        override val name: String,
        override val code: String,
        override val descriptionHtml: String?,
        val priceRangeFilter: CatalogRangeFilter,
        val priceCheckboxFilter: CatalogCheckboxFilter,
): CatalogFilter {
    /**
     * Applied when either part is applied; both inactive gives false.
     */
    override fun isActive(): Boolean {
        return priceRangeFilter.isActive() || priceCheckboxFilter.isActive()
    }
}
