/*
 * A state reducer that sets the cart configuration to CartConfig.Loading. LoadDeliveryAction
 * applies it through the view model.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.CartConfig
import productcard.ProductCardState

internal class LoadDeliveryLoadingStateUpdate : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        return state.copy(
            cartConfig = CartConfig.Loading
        )
    }
}
