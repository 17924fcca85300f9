/*
 * A named list of modification items, compared by value.
 */
package ru.ixvaza.common.model.product.v2.modifications

data class ProductV2ModificationGroup(
    val name: String,
    val items: List<ProductV2ModificationItem>
)
