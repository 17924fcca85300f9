/*
 * Holds a category's display name and its id.
 */
package ru.ixvaza.app.data.model.search

data class SearchCategoryInfo(
    val name: String,
    val id: String
)
