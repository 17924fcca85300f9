/*
 * Returns a copy of the cart state with loyalty marked as unauthorized.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.mvi.CartState

internal fun CartState.cartWithUnauthorizedLoyalty(): CartState {
    return copy(
        loyaltyState = CartLoyaltyState.Unauthorized,
    )
}
