/*
 * Names one group of product specification items so they can be shown together.
 */
package ru.ixvaza.app.data.model.productV2

data class ProductV2SpecificationsGroup(
    val list: List<ProductV2SpecificationsItem>,
    val name: String
)
