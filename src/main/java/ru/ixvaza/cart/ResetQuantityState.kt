/*
 * Clears the cart state's loader and leaves every other field unchanged.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.resetQuantityState() = copy(
    loader = null
)
