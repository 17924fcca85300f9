/*
 * Key selector that yields a gift privilege's balance, which may be null, as its comparison value.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortGiftsWithExpiryDateByBalance : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.balance
    }
}
