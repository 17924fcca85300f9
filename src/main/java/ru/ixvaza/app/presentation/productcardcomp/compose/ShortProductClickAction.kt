/*
 * Bundles a product with a selection callback, and each call converts the product to a
 * ShortProduct afresh and passes it on.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.toShortProduct

internal class ShortProductClickAction(
    private val onSelect: (ShortProduct) -> Unit,
    private val product: ProductV2,
) : () -> Unit {
    override fun invoke() = onSelect(product.toShortProduct())
}
