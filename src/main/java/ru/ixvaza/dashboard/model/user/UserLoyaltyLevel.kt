/*
 * Describes a level by code, integer goal and name, equal only when all three match; code and name
 * are lateinit and must be set before equals, hashCode or toString.
 */
package ru.ixvaza.dashboard.model.user

class UserLoyaltyLevel {

    lateinit var code: UserLoyaltyLevelCode

    var goal: Int = 0

    lateinit var name: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyLevel) return false

        if (code != other.code) return false
        if (goal != other.goal) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Folds code, goal, then name with multiplier 31, so swapping field order changes the result.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + goal.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyLevel(code=$code, goal=$goal, name=$name)"
    }

}
