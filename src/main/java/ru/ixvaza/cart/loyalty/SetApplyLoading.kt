/*
 * Returns a state copy showing the small loading indicator; other fields are kept.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.cart.loyalty.mvi.CartLoyaltyLoading

internal fun CartLoyaltyViewModel.setApplyLoading() = state.copy(
    loading = CartLoyaltyLoading.Small,
)
