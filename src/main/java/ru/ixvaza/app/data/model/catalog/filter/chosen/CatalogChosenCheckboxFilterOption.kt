/*
 * Code and url pair, held in CatalogChosenCheckboxFilter's options list.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogChosenCheckboxFilterOption(
    val code: String,
    val url: String,
)
