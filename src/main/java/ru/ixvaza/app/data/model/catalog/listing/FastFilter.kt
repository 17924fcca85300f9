/*
 * A fast-filter tag; isActive is mutable, and toggling it changes equals and hashCode.
 */
package ru.ixvaza.app.data.model.catalog.listing

data class FastFilter(
    val id: String,
    val url: String,
    val name: String,
    val catalog: FastFilterCatalog?,
    var isActive: Boolean
)
