/*
 * Pure function returning the given state with only its text replaced.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartLoyaltyState

internal fun setLoyaltyText(state: CartLoyaltyState, text: String) = state.copy(
    text = text,
)
