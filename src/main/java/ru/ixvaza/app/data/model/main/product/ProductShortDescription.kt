/*
 * Holds one name-value pair, with isTitle marking whether the pair is a title.
 */
package ru.ixvaza.app.data.model.main.product

data class ProductShortDescription(
    val isTitle: Boolean,
    val name: String,
    val value: String
)
