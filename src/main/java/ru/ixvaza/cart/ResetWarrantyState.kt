/*
 * Ends warranty loading by setting the cart state's loader to null.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.resetWarrantyState() = copy(
    loader = null
)
