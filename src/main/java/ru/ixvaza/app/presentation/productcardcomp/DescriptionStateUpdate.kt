/*
 * Suspending state reducer that fetches the product's description from the view model's repository
 * and returns the passed state with only that description replaced.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.ProductCardState

internal class DescriptionStateUpdate(
    private val model: ProductCardComposeViewModel,
    private val productId: String,
) : suspend (ProductCardState) -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        val description = model.productRepository.getProductDescription(productId)
        return state.copy(description = description)
    }
}
