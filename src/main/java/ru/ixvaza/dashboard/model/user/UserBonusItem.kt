/*
 * Holds a bonus name and count, with value equality over both fields; name must be set before
 * equals, hashCode or toString run, since reading an unset lateinit throws.
 */
package ru.ixvaza.dashboard.model.user

class UserBonusItem {

    lateinit var name: String

    var bonusCount: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserBonusItem) return false

        if (name != other.name) return false
        if (bonusCount != other.bonusCount) return false

        return true
    }

    /**
     * Folds fields as 31 * name hash + bonusCount, so a name hash of 1 and count 4 give 35.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + bonusCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserBonusItem(name=$name, bonusCount=$bonusCount)"
    }

}
