/*
 * Marks the cart state as showing the FOREGROUND loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.withForegroundLoader() = copy(loader = CartState.Loader.FOREGROUND)
