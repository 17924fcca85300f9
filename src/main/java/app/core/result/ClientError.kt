/*
 * An open ApiError subtype that only passes its code and message through.
 */
package app.core.result

class ClientError(code: String, message: String) : ApiError(code = code, message = message)
