/*
 * Acts as a product callback that reports a product selection as a favorites event.
 */
package ru.ixvaza.favorites

import ru.ixvaza.common.model.product.ListingProduct
import w50.StartTrxUseCase
import x50.FavoritesEvent

internal class FavoritesProductSelect(
    private val dispatch: (FavoritesEvent) -> Unit,
    private val startTrxUseCase: StartTrxUseCase
) : (ListingProduct) -> Unit {

    override operator fun invoke(product: ListingProduct) {
        // Each call dispatches one new ProductSelect event with the shared use case.
        dispatch(FavoritesEvent.ProductSelect(startTrxUseCase))
    }
}
