/*
 * Acts as a two-argument callback that reports a click on one of a product's labels as a favorites
 * event.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import w50.StartTrxUseCase
import x50.FavoritesEvent

internal class FavoritesProductLabelClick(
    private val dispatch: (FavoritesEvent) -> Unit,
    private val startTrxUseCase: StartTrxUseCase
) : (ListingProduct, ProductV2Label) -> Unit {

    override operator fun invoke(product: ListingProduct, label: ProductV2Label) {
        // The clicked label goes into the event next to the shared use case.
        dispatch(FavoritesEvent.ProductLabelClick(startTrxUseCase, label))
    }
}
