/*
 * Returns the same content type, "product", for every product item.
 */
package ru.ixvaza.favorites

import favoriteitems.ProductItem

internal object ProductContentType : (ProductItem) -> Any? {
    override fun invoke(it: ProductItem): Any = "product"
}
