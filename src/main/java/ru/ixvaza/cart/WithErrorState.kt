/*
 * Copies the state with the given error set and the loader cleared.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState
import errors.ErrorState

internal fun CartState.withErrorState(source: ErrorState): CartState {
    return this.copy(loader = null, error = source)
}
