/*
 * Copies the cart state with the loader set to FOREGROUND and every other field kept.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.showProductLoader() = copy(loader = CartState.Loader.FOREGROUND)
