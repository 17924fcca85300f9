/*
 * Has the same shape as the click action, and on each call it hands onSelect a ShortProduct
 * converted from the held product at call time.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.toShortProduct

internal class ShortProductSelectAction(
    private val onSelect: (ShortProduct) -> Unit,
    private val product: ProductV2,
) : () -> Unit {
    override fun invoke() = onSelect(product.toShortProduct())
}
