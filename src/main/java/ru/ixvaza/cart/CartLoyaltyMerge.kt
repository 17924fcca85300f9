/*
 * Builds an authorized loyalty state for the cart from the applied items and the privileges. The
 * view model's filterByPrivileges derives the shown privileges from both inputs. The applied items
 * are also stored on the state, and all other fields are copied unchanged.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.repo.cart.data.CartLoyaltyItem
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges

internal fun CartState.cartWithLoyalty(
    model: CartViewModel,
    appliedLoyaltyItems: List<CartLoyaltyItem>,
    loyaltyPrivileges: LoyaltyPrivileges,
): CartState {
    // The payment section is collapsed only when no loyalty items are applied, so an empty list
    // gives isCollapsed true.
    return copy(
        loyaltyState = CartLoyaltyState.Authorized(
            privileges = model.filterByPrivileges(
                items = appliedLoyaltyItems,
                privileges = loyaltyPrivileges,
            )
        ),
        appliedLoyaltyItems = appliedLoyaltyItems,
        paymentSection = paymentSection.copy(isCollapsed = appliedLoyaltyItems.isEmpty()),
    )
}
