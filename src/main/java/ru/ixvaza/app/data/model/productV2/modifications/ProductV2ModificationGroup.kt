/*
 * Holds a named group of modification items, each pointing to a product article.
 */
package ru.ixvaza.app.data.model.productV2.modifications

data class ProductV2ModificationGroup(
    val name: String,
    val items: List<ProductV2ModificationItem>
)
