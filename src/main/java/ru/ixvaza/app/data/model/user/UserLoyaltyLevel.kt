/*
 * Describes a loyalty tier by its enum code, an integer goal and a name, with equality over all
 * three.
 */
package ru.ixvaza.app.data.model.user

class UserLoyaltyLevel(
    val code: UserLoyaltyLevelCode,
    val goal: Int,
    val name: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserLoyaltyLevel) return false

        if (code != other.code) return false
        if (goal != other.goal) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        // Enum hashCode is the identity hash, so this value can differ between runs of the app
        // even for equal levels; rely on it only within one process.
        var result = code.hashCode()
        result = 31 * result + goal.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserLoyaltyLevel(code=$code, goal=$goal, name=$name)"
    }
}
