/*
 * An ApiError subtype with no members beyond the inherited code and message.
 */
package app.core.result

class ServerError(code: String, message: String) : ApiError(code = code, message = message)
