/*
 * Returns copies of the cart state with the loader set to foreground or cleared to null.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.showForegroundLoader(): CartState {
    return copy(
        loader = CartState.Loader.FOREGROUND,
    )
}

internal fun CartState.resetLoader(): CartState {
    return copy(
        loader = null,
    )
}
