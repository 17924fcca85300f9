/*
 * Holds drawable resource ids; despite the Title suffix, the first three are icons, not strings.
 */
package cartui

import ru.ixvaza.app.R

/**
 * The icons of the cart's loyalty rows (bonuses, coupons, gifts) and of the mark on an applied one.
 */
object LoyaltyResources {
    val bonusTitle: Int = R.drawable.ic_bonus
    val couponTitle: Int = R.drawable.ic_bonus_info
    val giftTitle: Int = R.drawable.ic_gift
    val appliedBadge: Int = R.drawable.ic_check
}
