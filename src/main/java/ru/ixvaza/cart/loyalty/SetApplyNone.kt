/*
 * Returns a state copy with loading set to None; other fields are kept.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading

internal fun CartLoyaltyViewModel.setApplyNone() = state.copy(
    loading = CartLoyaltyLoading.None,
)
