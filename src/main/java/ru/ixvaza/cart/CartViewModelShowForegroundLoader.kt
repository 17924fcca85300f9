/*
 * Returns a state copy whose loader is set to the foreground loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.showForegroundLoader(): CartState = copy(loader = CartState.Loader.FOREGROUND)
