/*
 * Returns a copy of the cart state showing the foreground loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.showBundleLoader() = copy(loader = CartState.Loader.FOREGROUND)
