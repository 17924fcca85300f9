/*
 * Key selector that yields a privilege's number, which may be null, as the value to compare
 * coupons.
 */
package ru.ixvaza.cart.loyalty

import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivilege

internal object SortCouponsWithExpiryDateByNumber : (
    LoyaltyPrivilege
) -> Comparable<*>? {
    override fun invoke(it: LoyaltyPrivilege): Comparable<*>? {
        return it.number
    }
}
