/*
 * One filter entry with a code, a from/to range and option strings.
 */
package ru.ixvaza.app.data.model.catalog.listing

data class FastFilterFilter(
    val code: String,
    val from: Int,
    val to: Int,
    val options: List<String>
)
