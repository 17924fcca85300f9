/*
 * Gathers the lists of search suggestions and exposes brands filtered once, when the object is
 * built.
 */
package ru.ixvaza.app.data.model.search

import ru.ixvaza.app.data.model.chip.ChipModel

private const val MAX_COUNT_BRAND = 6

data class SearchSuggest(
    val predictions: List<ChipModel>,
    val often: List<SearchPrediction>,
    private val brandData: List<BrandData>,
    val category: List<SearchCategoryData>,
    val products: List<SearchProduct>
) {

    /**
     * Keeps only brands with a non-empty image source, in input order, then takes at most six
     * (MAX_COUNT_BRAND). For example, ten brands with two lacking images yield the first six of
     * the remaining eight.
     */
    private val filteredBrands = brandData.filter {
        it.brand.image.src.isNotEmpty()
    }.take(MAX_COUNT_BRAND)

    fun getFilteredBrands() = filteredBrands
}
