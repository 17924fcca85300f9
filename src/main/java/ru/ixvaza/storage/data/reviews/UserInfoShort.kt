/*
 * Holds a short user record of last name, name and phone, with value equality over all three.
 * phone has no getter and is read only by equals, hashCode and toString.
 */
package ru.ixvaza.storage.data.reviews

class UserInfoShort(
    private val lastName: String,
    private val name: String,
    private val phone: String
) {
    fun getLastName(): String {
        return lastName
    }
    fun getName(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoShort) return false

        if (lastName != other.lastName) return false
        if (name != other.name) return false
        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lastName.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + phone.hashCode()
        return result
    }

    /**
     * The returned string contains the phone number as stored.
     */
    override fun toString(): String {
        return "UserInfoShort(lastName=$lastName, name=$name, phone=$phone)"
    }
}
