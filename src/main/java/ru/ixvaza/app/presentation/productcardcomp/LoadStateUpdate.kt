/*
 * A state reducer that starts a fresh load. It clears the product, details, additional info and
 * error, and sets the loading flag. Of the reducers here, it is the only one that sets
 * isInitialLoaded to true.
 */
package ru.ixvaza.app.presentation.productcardcomp

import productcard.ProductCardState

internal class LoadStateUpdate(
    private val isLoading: Boolean
) : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        return state.copy(
            product = null,
            loading = isLoading,
            details = null,
            additionalInfo = null,
            isInitialLoaded = true,
            error = null
        )
    }
}
