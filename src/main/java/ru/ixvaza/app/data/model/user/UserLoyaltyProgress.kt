/*
 * Tracks the current level, an optional next level and an integer progress value; equality
 * recurses into both levels' code, goal and name.
 */
package ru.ixvaza.app.data.model.user

class UserLoyaltyProgress(
    val currentLevel: UserLoyaltyLevel,
    val nextLevel: UserLoyaltyLevel?,
    val progressValue: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyProgress) return false

        if (currentLevel != other.currentLevel) return false
        // A null nextLevel equals only another null, and it adds 0 to the hash below.
        if (nextLevel != other.nextLevel) return false
        if (progressValue != other.progressValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentLevel.hashCode()
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + progressValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyProgress(currentLevel=$currentLevel, nextLevel=$nextLevel, progressValue=$progressValue)"
    }
}
