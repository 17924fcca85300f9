/*
 * Returns a state copy with the loader cleared and nothing else changed.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.hideLoader(): CartState = copy(loader = null)
