/*
 * A state reducer that puts the given product into the product card state and keeps every other
 * field as it was.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.ProductCardState
import ru.ixvaza.common.model.product.v2.ProductV2

internal class AuthSuccessStateUpdate(
    private val product: ProductV2
) : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        return state.copy(
            product = product
        )
    }
}
