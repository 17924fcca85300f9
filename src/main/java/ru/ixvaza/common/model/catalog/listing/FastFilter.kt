/*
 * A quick filter tag whose isActive flag is mutable, unlike its other fields.
 */
package ru.ixvaza.common.model.catalog.listing

data class FastFilter(
    private val id: String,

    private val url: String,
    val name: String,
    val catalog: FastFilterCatalog?,
    var isActive: Boolean
)
