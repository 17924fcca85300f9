/*
 * CatalogChosenFilter variant pairing a filter code with a list of checkbox options.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogChosenCheckboxFilter(
    val code: String,
    val options: List<CatalogChosenCheckboxFilterOption>,
) : CatalogChosenFilter
