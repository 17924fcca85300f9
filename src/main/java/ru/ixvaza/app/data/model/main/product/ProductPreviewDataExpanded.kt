/*
 * Pairs a listing product with its favorite, comparison and cart state so that list entries can be
 * compared.
 */
package ru.ixvaza.app.data.model.main.product

import app.core.result.DiffCallback
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.common.model.product.ListingProduct

data class ProductPreviewDataExpanded(
    var listingProduct: ListingProduct,
    var isFavorite: Boolean,
    var isCompared: Boolean,
    var cartStatus: CartStatusEnum,
) : DiffCallback<ProductPreviewDataExpanded> {

    override fun hasSameContents(other: ProductPreviewDataExpanded) = this == other
    /**
     * Matches by listing product id alone, so flag changes surface only through hasSameContents,
     * which uses data-class equality over all four properties.
     */
    override fun isSameItem(other: ProductPreviewDataExpanded): Boolean {
        return listingProduct.id == other.listingProduct.id
    }
}
