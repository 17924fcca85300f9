/*
 * A state reducer that fills the card state from a loaded product. It sets the product and both
 * availability flags, and rebuilds the reviews and rating states from the product's own fields. It
 * also attaches the two product-list flows and resets the initial-load flag to false.
 */
package ru.ixvaza.app.presentation.productcardcomp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import productcard.ProductCardState
import productcard.RatingState
import productcard.ReviewsState
import ru.ixvaza.common.model.product.v2.ProductV2

/**
 * The flows are star-projected, so flows of any element type are accepted.
 */
internal class LoadFlowStateUpdate(
    private val isLoading: Boolean,
    private val primaryFlow: Flow<*>,
    private val secondaryFlow: Flow<*>,
    private val product: ProductV2,
    private val isDeliveryAvailable: Boolean,
    private val isPickupAvailable: Boolean
) : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        // For example, when isLoading is true, each list gets a flow that emits one empty list,
        // whatever primaryFlow and secondaryFlow hold.
        return state.copy(
            product = product,
            isDeliveryAvailable = isDeliveryAvailable,
            isPickupAvailable = isPickupAvailable,
            reviewsInfo = ReviewsState(
                count = product.reviewsInfo.count,
                average = product.reviewsInfo.average,
                total = product.reviewsInfo.total
            ),
            rating = RatingState(
                value = product.rating.value,
                votes = product.rating.votes,
                max = product.rating.max
            ),
            // While loading, both product lists are replaced with empty flows
            primaryProductV2 = if (!isLoading) primaryFlow else flowOf(emptyList()),
            secondaryProductV2 = if (!isLoading) secondaryFlow else flowOf(emptyList()),
            isInitialLoaded = false
        )
    }
}
