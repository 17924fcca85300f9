package sp

/** The signed-in user as the payment server describes them. */
internal data class UserDetailsResponse(val name: String?, val login: String?, val avatarUrl: String?, val hasPlus: Boolean)
