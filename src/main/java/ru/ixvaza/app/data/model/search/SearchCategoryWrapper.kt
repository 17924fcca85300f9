/*
 * Pairs category data with a selection string, using its search slug as the diff id.
 */
package ru.ixvaza.app.data.model.search

data class SearchCategoryWrapper(
    val item: SearchCategoryData,
    val selection: String
) : SearchPredictionItem(item.searchSlug)
