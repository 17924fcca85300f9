/*
 * Acts as a two-argument callback that reports a click on a product at a list index.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import w50.StartTrxUseCase
import x50.FavoritesEvent

internal class FavoritesProductIndexClick(
    private val dispatch: (FavoritesEvent) -> Unit,
    private val startTrxUseCase: StartTrxUseCase
) : (ListingProduct, Int) -> Unit {

    override operator fun invoke(product: ListingProduct, index: Int) {
        // The index goes into the event as given, next to the shared use case.
        dispatch(FavoritesEvent.ProductIndexClick(startTrxUseCase, index))
    }
}
