/*
 * Bundles modification groups with the ShortProduct held in bigBrother.
 */
package ru.ixvaza.app.data.model.productV2.modifications

import ru.ixvaza.app.data.model.main.product.ShortProduct

data class ProductV2Modifications(
    val groups: List<ProductV2ModificationGroup>,
    val bigBrother: ShortProduct
)
