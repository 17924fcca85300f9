/*
 * Carries the outcome of a logistics check as a success flag, a boolean data value and a message,
 * none of which can be set from outside the class.
 */
package ru.ixvaza.repo.cart.data

class Logistics {

    var success: Boolean = false
        private set
    private var data: Boolean = false
    /**
     * message must be assigned before equals, hashCode or toString run, since reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var message: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Logistics) return false

        if (success != other.success) return false
        if (data != other.data) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = success.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Logistics(success=$success, data=$data, message=$message)"
    }
}
