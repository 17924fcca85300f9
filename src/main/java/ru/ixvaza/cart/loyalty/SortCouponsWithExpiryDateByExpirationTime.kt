/*
 * Key selector that yields the expiration date's time value, or null when the privilege has no
 * date.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortCouponsWithExpiryDateByExpirationTime : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.expirationAtAsDate?.time
    }
}
