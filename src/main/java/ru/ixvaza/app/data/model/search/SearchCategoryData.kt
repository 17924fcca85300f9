/*
 * Links a search slug to an optional department and category.
 */
package ru.ixvaza.app.data.model.search

data class SearchCategoryData(
    val searchSlug: String,
    val department: SearchDepartmentData?,
    val category: SearchCategoryInfo?
)
