/*
 * Pairs a name with a whole-number bonus count, equal only when both match.
 */
package ru.ixvaza.app.data.model.user

class UserBonusItem(
    val name: String,
    val bonusCount: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserBonusItem) return false

        if (name != other.name) return false
        if (bonusCount != other.bonusCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Int.hashCode is the value itself, so for a name hash h and a count of 5 the result is
        // 31*h+5, with Int overflow wrapping.
        result = 31 * result + bonusCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserBonusItem(name=$name, bonusCount=$bonusCount)"
    }
}
