/*
 * Names a list of items; equality is instance identity, because equals is not overridden.
 */
package ru.ixvaza.app.data.model.specifications

import ru.ixvaza.common.model.product.ProductSpecificationItem

class ProductSpecificationGroup(
    val list: List<ProductSpecificationItem>,
    val name: String,
)
