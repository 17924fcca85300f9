/*
 * Uses the product's article as the item key; lazy list keys must be unique.
 */
package ru.ixvaza.favorites

import favoriteitems.ProductItem

internal object ProductKey : (ProductItem) -> Any? {
    override fun invoke(item: ProductItem): Any = item.product.article
}
