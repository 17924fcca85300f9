package credentials

import tp.AuthToken

/** What a Yandex ID sign-in hands back: the user's token. */
internal data class Credentials(val token: AuthToken)
