/*
 * Gives the same result as setCanApply: canApply is recomputed and the error is cleared.
 */
package ru.ixvaza.cart.loyalty

internal fun CartLoyaltyViewModel.setCanApplyGift() = state.copy(
    canApply = canApplyLoyalty(),
    error = null,
)
