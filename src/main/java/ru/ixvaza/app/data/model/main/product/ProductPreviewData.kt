/*
 * Wraps a short product with its favorite, comparison and cart state so that list entries can be
 * compared.
 */
package ru.ixvaza.app.data.model.main.product

import app.core.result.DiffCallback
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.common.model.product.ShortProduct

data class ProductPreviewData(
    var shortProduct: ShortProduct,
    var isFavorite: Boolean,
    var isCompared: Boolean,
    var cartStatus: CartStatusEnum,
) : DiffCallback<ProductPreviewData> {

    override fun hasSameContents(other: ProductPreviewData) = this == other
    /**
     * Returns true only when the id and all three flags match, so toggling isFavorite from false
     * to true makes isSameItem false, not just hasSameContents.
     */
    override fun isSameItem(other: ProductPreviewData): Boolean {
        return shortProduct.id == other.shortProduct.id &&
                isFavorite == other.isFavorite &&
                isCompared == other.isCompared &&
                cartStatus == other.cartStatus
    }
}
