/*
 * Bundles the modification groups with one ShortProduct held as bigBrother.
 */
package ru.ixvaza.common.model.product.v2.modifications

import ru.ixvaza.common.model.product.ShortProduct

data class ProductV2Modifications(
    val groups: List<ProductV2ModificationGroup>,
    val bigBrother: ShortProduct
)
