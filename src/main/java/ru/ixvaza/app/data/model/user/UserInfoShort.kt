/*
 * Holds a last name, a name and a phone text; the phone is compared exactly as written, so
 * differing formatting makes otherwise equal values unequal.
 */
package ru.ixvaza.app.data.model.user

class UserInfoShort(
    val lastName: String,
    val name: String,
    val phone: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoShort) return false

        if (lastName != other.lastName) return false
        if (name != other.name) return false
        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields enter the hash in the same order equals checks them: lastName, name, phone.
        var result = lastName.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + phone.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserInfoShort(lastName=$lastName, name=$name, phone=$phone)"
    }
}
