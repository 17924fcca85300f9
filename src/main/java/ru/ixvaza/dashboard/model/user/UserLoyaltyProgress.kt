/*
 * Tracks nullable current and next levels plus an integer progress value; equality compares all
 * three, with nested levels compared through UserLoyaltyLevel's own equals.
 */
package ru.ixvaza.dashboard.model.user

class UserLoyaltyProgress {

    var currentLevel: UserLoyaltyLevel? = null

    var nextLevel: UserLoyaltyLevel? = null

    var progressValue: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyProgress) return false

        if (currentLevel != other.currentLevel) return false
        if (nextLevel != other.nextLevel) return false
        if (progressValue != other.progressValue) return false

        return true
    }

    /**
     * Each null level adds 0, so both levels null with progressValue 7 gives 31 * (31 * 0 + 0) + 7
     * = 7.
     */
    override fun hashCode(): Int {
        var result = currentLevel?.hashCode() ?: 0
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + progressValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyProgress(currentLevel=$currentLevel, nextLevel=$nextLevel, progressValue=$progressValue)"
    }

}
