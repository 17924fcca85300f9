/*
 * Returns the cart state with its loader cleared to null.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.resetState() =
    copy(loader = null)
