package ru.ixvaza.app.presentation.productcardcomp

import productcard.ProductCardState
import ru.ixvaza.common.model.product.v2.ProductV2

/**
 * Reducer that replaces the product after rating or reviews change.
 */
internal class RatingAndReviewsUpdate(
    private val model: ProductCardComposeViewModel,
    private val product: ProductV2,
) : suspend (ProductCardState) -> ProductCardState {
    /**
     * The incoming state is ignored, so earlier reducers' changes in the same chain are lost.
     */
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        // Builds on the view model's current state, not on the passed one.
        return model.viewState.copy(product = product)
    }

}
