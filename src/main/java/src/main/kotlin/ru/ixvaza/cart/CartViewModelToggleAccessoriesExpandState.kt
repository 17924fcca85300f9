/*
 * Flips the accessories expanded flag. When accessories is null, the state is returned unchanged.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun toggleAccessoriesExpandState(state: CartState): CartState {
    return state.accessories?.let {
        state.copy(
            accessories = it.copy(
                isExpanded = !it.isExpanded
            )
        )
    } ?: state
}
