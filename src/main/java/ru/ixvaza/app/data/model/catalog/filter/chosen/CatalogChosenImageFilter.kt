/*
 * CatalogChosenFilter variant pairing a filter code with a list of image options.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogChosenImageFilter(
    val code: String,
    val options: List<CatalogChosenImageFilterOption>,
) : CatalogChosenFilter
