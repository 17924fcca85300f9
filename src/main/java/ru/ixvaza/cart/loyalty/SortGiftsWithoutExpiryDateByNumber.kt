/*
 * Key selector that returns the gift privilege's number, possibly null, as the value to order by.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortGiftsWithoutExpiryDateByNumber : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.number
    }
}
