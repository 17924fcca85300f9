/*
 * Returns a state copy with canApply recomputed by canApplyLoyalty and the error cleared.
 */
package ru.ixvaza.cart.loyalty

internal fun CartLoyaltyViewModel.setCanApply() = state.copy(
    canApply = canApplyLoyalty(),
    error = null,
)
