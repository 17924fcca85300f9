/*
 * Combines a required progress record with optional totals; two values with null totals are equal
 * when their progress matches.
 */
package ru.ixvaza.app.data.model.user

class UserLoyalty(
    val progress: UserLoyaltyProgress,
    val totals: UserLoyaltyTotals?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyalty) return false

        if (progress != other.progress) return false
        if (totals != other.totals) return false

        return true
    }

    override fun hashCode(): Int {
        var result = progress.hashCode()
        // A null totals adds 0, matching how equals treats two nulls as equal.
        result = 31 * result + (totals?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserLoyalty(progress=$progress, totals=$totals)"
    }
}
