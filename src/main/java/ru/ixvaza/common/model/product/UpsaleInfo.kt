/*
 * Groups a set of short products under an id and a name.
 */
package ru.ixvaza.common.model.product

data class UpsaleInfo(
    val id: String,
    val name: String,
    val items: List<ShortProduct>,
)
