/*
 * Code and url pair for CatalogChosenImageFilter, shaped like the checkbox option.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

data class CatalogChosenImageFilterOption(
    val code: String,
    val url: String,
)
