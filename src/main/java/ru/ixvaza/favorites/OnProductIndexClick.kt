/*
 * Ignores the product argument but passes the received index, together with the captured item, in
 * a Click action sent to onAction.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import favoriteitems.ProductItem
import favoritesmodel.ProductAction

internal class OnProductIndexClick(
    private val onAction: (ProductAction) -> Unit,
    private val item: ProductItem,
) : (ListingProduct, Int) -> Unit {
    override fun invoke(
        product: ListingProduct,
        index: Int,
    ) = onAction(ProductAction.Click(item, index))
}
