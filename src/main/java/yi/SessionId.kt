package yi

/** The session id the payment server knows a signed-in user's web session by: the cookie's value part. */
internal fun formatSessionId(cookie: String): String = cookie.substringAfter("Session_id=")
