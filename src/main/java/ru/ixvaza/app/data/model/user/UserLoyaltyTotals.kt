/*
 * Counts three integer totals for bonus card, coupons and gifts, compared field by field.
 */
package ru.ixvaza.app.data.model.user

class UserLoyaltyTotals(
    val bonusCard: Int,
    val coupons: Int,
    val gifts: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyTotals) return false

        if (bonusCard != other.bonusCard) return false
        if (coupons != other.coupons) return false
        if (gifts != other.gifts) return false

        return true
    }

    override fun hashCode(): Int {
        // For totals 1, 2 and 3 the hash is (31*1+2)*31+3, which is 1026; larger counts wrap on
        // Int overflow without error.
        var result = bonusCard.hashCode()
        result = 31 * result + coupons.hashCode()
        result = 31 * result + gifts.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyTotals(bonusCard=$bonusCard, coupons=$coupons, gifts=$gifts)"
    }
}
