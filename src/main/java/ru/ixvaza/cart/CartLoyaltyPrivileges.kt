/*
 * Loads loyalty privileges through the repository's getAllLoyaltyItems call.
 */
package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges

internal suspend fun CartViewModel.loadLoyaltyPrivileges(): LoyaltyPrivileges {
    return cartRepository.getAllLoyaltyItems()
}
