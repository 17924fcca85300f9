/*
 * Key selector that returns the privilege's balance, possibly null, as the ordering value for
 * coupons.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortCouponsWithoutExpiryDateByBalance : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.balance
    }
}
