/*
 * Copies the cart state with its loader set to null and every other field kept.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

fun CartState.hideProductLoader() = copy(loader = null)
