/*
 * Holds one default error message for the whole process; reading it before setDefaultErrorMessage
 * throws.
 */
package app.core.result

lateinit var DEFAULT_ERROR_MESSAGE: String

object ErrorMessages {
    val defaultErrorMessage: String
        get() = DEFAULT_ERROR_MESSAGE

    fun setDefaultErrorMessage(message: String) {
        DEFAULT_ERROR_MESSAGE = message
    }
}
