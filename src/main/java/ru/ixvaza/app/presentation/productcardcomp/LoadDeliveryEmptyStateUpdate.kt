/*
 * A state reducer that sets the cart configuration to CartConfig.Empty, the counterpart of the
 * Loading and Delivery configurations set by the other reducers.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.CartConfig
import productcard.ProductCardState

internal class LoadDeliveryEmptyStateUpdate : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        return state.copy(
            cartConfig = CartConfig.Empty
        )
    }
}
