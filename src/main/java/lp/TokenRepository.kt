/*
 * Holds at most one AuthToken, and getToken may return null.
 */
package lp

import tp.AuthToken

/** Keeps the user's sign-in token between payments. */
interface TokenRepository {
    fun getToken(): AuthToken?
    fun saveToken(token: AuthToken)
    fun clearToken()
}
