/*
 * Passes the scope set unchanged into AuthScopes.
 */
package login

import scopes.AuthScopes

/** The input of the sign-in contract (AuthResultContract) for the screen's scopes. */
internal object LoginIntentFactory {
    fun create(scopes: Set<String>): AuthScopes = AuthScopes(scopes)
}
