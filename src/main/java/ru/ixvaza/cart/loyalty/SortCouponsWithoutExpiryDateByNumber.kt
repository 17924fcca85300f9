/*
 * Key selector that returns the privilege's number, possibly null, as the ordering value for
 * coupons.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortCouponsWithoutExpiryDateByNumber : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.number
    }
}
