/*
 * Copies the cart state with showFlag set to the given value.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.setFlagState(flag: Boolean) = copy(showFlag = flag)
