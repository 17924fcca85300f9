/*
 * Gives back the same cart state, now showing the foreground loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.showRelatedItemLoader() = copy(loader = CartState.Loader.FOREGROUND)
