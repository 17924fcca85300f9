/*
 * Groups a progress with optional totals and compares instances by both; progress is lateinit and
 * must be set before equality, hashing or printing, while null totals is allowed.
 */
package ru.ixvaza.dashboard.model.user

class UserLoyalty {

    lateinit var progress: UserLoyaltyProgress

    var totals: UserLoyaltyTotals? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyalty) return false

        if (progress != other.progress) return false
        if (totals != other.totals) return false

        return true
    }

    override fun hashCode(): Int {
        var result = progress.hashCode()
        // A null totals adds 0 here, so the hash is then just 31 times the progress hash.
        result = 31 * result + (totals?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserLoyalty(progress=$progress, totals=$totals)"
    }

}
