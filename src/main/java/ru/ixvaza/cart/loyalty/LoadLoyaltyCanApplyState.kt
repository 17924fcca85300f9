/*
 * Builds a copy of the view model's current state in which only canApplyLoyalty is recomputed.
 */
package ru.ixvaza.cart.loyalty

import loyaltystate.CartLoyaltyState

internal class LoadLoyaltyCanApplyState(
    private val model: CartLoyaltyViewModel,
) {
    operator fun invoke(): CartLoyaltyState = model.state.copy(
        canApplyLoyalty = model.invokeCanApplyLoyalty(),
    )
}
