/*
 * Exception for an empty profile, with its message kept in the companion object.
 */
package ru.ixvaza.profile.profile

class EmptyProfileException : Exception(message) {
    companion object {
        private val message = "Profile is Empty"

        fun getMessage() = message
    }
}
