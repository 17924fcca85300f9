/*
 * Returns a copy of the cart state with no loader shown.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.hideBundleLoader() = copy(loader = null)
