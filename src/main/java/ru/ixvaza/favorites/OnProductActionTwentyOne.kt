/*
 * Ignores its ListingProduct argument and sends ProductAction.Notify for the item captured at
 * construction to onAction.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import favoriteitems.ProductItem
import favoritesmodel.ProductAction

internal class OnProductActionTwentyOne(
    private val onAction: (ProductAction) -> Unit,
    private val item: ProductItem,
) : (ListingProduct) -> Unit {
    override fun invoke(it: ListingProduct) = onAction(ProductAction.Notify(item))
}
