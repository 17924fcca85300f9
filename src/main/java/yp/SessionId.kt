package yp

/** The payment session's id, as support knows it. */
internal data class SessionId(val value: String)
