package ru.ixvaza.app.presentation.productcardcomp

import productcard.ProductCardState

/**
 * Reducer that sets the selected image slider index.
 */
internal class ImageSliderPositionUpdate(
    private val model: ProductCardComposeViewModel,
    private val position: Int,
) : suspend (ProductCardState) -> ProductCardState {
    /**
     * The incoming state is ignored, so fields changed earlier in the same reduction chain are
     * dropped.
     */
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        // Builds on the view model's current state, not on the passed one.
        return model.viewState.copy(selectedIndex = position)
    }
}
