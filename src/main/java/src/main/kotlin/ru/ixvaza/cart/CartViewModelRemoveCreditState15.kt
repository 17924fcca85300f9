/*
 * Returns a copy of the cart state with the loader cleared to null.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

private fun removeCreditState(
    state: CartState,
): CartState {
    return state.copy(loader = null)
}
