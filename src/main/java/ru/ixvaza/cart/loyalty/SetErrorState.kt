/*
 * Pure function: stores the error and sets loading to None, so no loading indicator stays shown.
 */
package ru.ixvaza.cart.loyalty

import errors.ErrorState
import loyaltystate.CartLoyaltyState
import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading

internal fun setErrorState(state: CartLoyaltyState, error: ErrorState) = state.copy(
    loading = CartLoyaltyLoading.None,
    error = error,
)
