package user

/** The signed-in user the pay button is personalized for: their name and avatar, if known. */
public data class UserInformation(public val name: String?, public val avatarUrl: String?)
