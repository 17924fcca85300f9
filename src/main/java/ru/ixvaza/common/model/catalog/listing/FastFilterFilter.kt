/*
 * One filter inside a quick filter: its code, an integer from–to range and its options.
 */
package ru.ixvaza.common.model.catalog.listing

data class FastFilterFilter(
    val code: String,
    private val from: Int,
    private val to: Int,
    val options: List<String>
)
