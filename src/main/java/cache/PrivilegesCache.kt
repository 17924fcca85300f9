/*
 * Holds loyalty and coupons in two state flows for collectors to observe; the save methods replace
 * each value and clear resets both.
 */
package cache

import kotlinx.coroutines.flow.MutableStateFlow
import ru.ixvaza.graphql.model.loyalty.CouponInfoV2
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyV2

/** The signed-in user's loyalty and privileges as the last profile load gave them, kept in memory. */
class PrivilegesCache {
    val loyalty = MutableStateFlow<UserLoyaltyV2?>(null)
    val coupons = MutableStateFlow<List<CouponInfoV2>>(emptyList())

    /**
     * Returns both flows to their starting values: no loyalty and an empty coupon list.
     */
    fun clear() {
        loyalty.value = null
        coupons.value = emptyList()
    }

    fun saveLoyalty(loyalty: UserLoyaltyV2) {
        this.loyalty.value = loyalty
    }

    fun saveOffers(privileges: List<CouponInfoV2>) {
        coupons.value = privileges
    }
}
