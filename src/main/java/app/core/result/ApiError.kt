package app.core.result

/**
 * Base for errors carrying a code and a user-facing message.
 */
sealed class ApiError(val code: String, val message: String) {
    /** The request needs a signed-in user (the catalog listing offers sign-in). */
    class Unauthorized(code: String, message: String) : ApiError(code = code, message = message)

    /** The signed-in user is not verified for the request (the catalog listing offers verification). */
    class Forbidden(code: String, message: String) : ApiError(code = code, message = message)
}
