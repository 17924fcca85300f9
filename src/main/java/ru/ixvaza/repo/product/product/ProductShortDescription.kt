/*
 * Holds one name and value pair, with isTitle marking it as a title.
 */
package ru.ixvaza.repo.product.product

data class ProductShortDescription(
    var isTitle: Boolean,
    var name: String,
    var value: String
)
