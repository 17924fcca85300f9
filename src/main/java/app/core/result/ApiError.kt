package app.core.result

/**
 * Base for errors carrying a code and a user-facing message.
 */
sealed class ApiError(val code: String, val message: String)
