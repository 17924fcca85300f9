/*
 * Ignores the ListingProduct argument and sends onAction a LabelSelected action that pairs the
 * item captured at construction with the label it receives.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import favoriteitems.ProductItem
import favoritesmodel.ProductAction

internal class OnProductLabelTap(
    private val onAction: (ProductAction) -> Unit,
    private val item: ProductItem,
) : (ListingProduct, ProductV2Label) -> Unit {
    override fun invoke(
        product: ListingProduct,
        label: ProductV2Label,
    ) = onAction(
        ProductAction.LabelSelected(item, label)
    )
}
