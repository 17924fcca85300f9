/*
 * Holds three integer counters for bonus card, coupons and gifts, each defaulting to 0 and
 * compared by value.
 */
package ru.ixvaza.dashboard.model.user

class UserLoyaltyTotals {

    var bonusCard: Int = 0

    var coupons: Int = 0

    var gifts: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyTotals) return false

        if (bonusCard != other.bonusCard) return false
        if (coupons != other.coupons) return false
        if (gifts != other.gifts) return false

        return true
    }

    /**
     * Fields fold in order with 31, so bonusCard 1, coupons 2, gifts 3 give 31 * (31 * 1 + 2) + 3
     * = 1026.
     */
    override fun hashCode(): Int {
        var result = bonusCard.hashCode()
        result = 31 * result + coupons.hashCode()
        result = 31 * result + gifts.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyTotals(bonusCard=$bonusCard, coupons=$coupons, gifts=$gifts)"
    }

}
