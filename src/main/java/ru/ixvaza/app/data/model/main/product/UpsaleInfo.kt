/*
 * Groups ShortProduct items under an id and a name.
 */
package ru.ixvaza.app.data.model.main.product

data class UpsaleInfo(
    val id: String,
    val name: String,
    val items: List<ShortProduct>,
)
