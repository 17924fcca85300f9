/*
 * Marks quantity work in progress by setting the FOREGROUND loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.withQuantityLoader() = copy(loader = CartState.Loader.FOREGROUND)
