/*
 * Holds a department's id and name.
 */
package ru.ixvaza.app.data.model.search

data class SearchDepartmentData(
    val id: String,
    val name: String
)
