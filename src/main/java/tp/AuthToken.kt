package tp

/** The user's sign-in token for the payment server. */
data class AuthToken(val value: String)
