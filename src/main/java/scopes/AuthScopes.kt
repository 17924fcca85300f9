package scopes

/** The Yandex ID scopes a sign-in asks for. */
internal data class AuthScopes(val scopes: Set<String>)
