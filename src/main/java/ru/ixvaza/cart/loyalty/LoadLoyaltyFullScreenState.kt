/*
 * Produces a copy of the view model's state switched to full-screen loading, leaving every other
 * field as it was.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartLoyaltyState
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading

internal class LoadLoyaltyFullScreenState(
    private val model: CartLoyaltyViewModel,
) {
    operator fun invoke(): CartLoyaltyState = model.state.copy(
        loading = CartLoyaltyLoading.FullScreen,
    )
}
