/*
 * Key selector that yields a gift's expiration date time value, or null when no date is set.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortGiftsWithExpiryDateByExpirationTime : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.expirationAtAsDate?.time
    }
}
