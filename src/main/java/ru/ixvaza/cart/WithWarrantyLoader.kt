/*
 * Marks warranty work in progress by setting the FOREGROUND loader.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState

internal fun CartState.withWarrantyLoader() = copy(loader = CartState.Loader.FOREGROUND)
