/*
 * Sets the given loader, clears any error and resets loyalty to Authorized with an empty list or
 * to Unauthorized, by login status.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.mvi.CartState

internal fun CartState.withLoader(loader: CartState.Loader, viewModel: CartViewModel): CartState = copy(
    loader = loader,
    error = null,
    loyaltyState = if (viewModel.authorizeRepository.isAuthorized()) CartLoyaltyState.Authorized(
        emptyList()
    ) else CartLoyaltyState.Unauthorized
)
