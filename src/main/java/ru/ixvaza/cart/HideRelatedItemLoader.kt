/*
 * Gives back the same cart state, except that the loader is removed.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.hideRelatedItemLoader() = copy(loader = null)
