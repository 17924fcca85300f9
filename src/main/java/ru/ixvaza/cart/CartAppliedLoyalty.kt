/*
 * Fetches the cart's applied loyalty items through the view model's repository.
 */
package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.CartLoyaltyItem

internal suspend fun CartViewModel.loadAppliedLoyaltyItems(): List<CartLoyaltyItem> {
    return cartRepository.getAppliedLoyaltyItems()
}
