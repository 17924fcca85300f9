/*
 * A state reducer that stores the mapped error and resets the initial-load flag to false, copying
 * the rest of the state unchanged.
 */
package ru.ixvaza.app.presentation.productcardcomp

import errors.ErrorState
import productcard.ProductCardState

internal class ErrorStateUpdate(
    private val error: ErrorState
) : suspend ProductCardState.() -> ProductCardState {
    override suspend fun invoke(state: ProductCardState): ProductCardState {
        return state.copy(
            isInitialLoaded = false,
            error = error
        )
    }
}
