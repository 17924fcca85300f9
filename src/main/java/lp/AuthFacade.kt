/*
 * Sign-in contract with a synchronous check, suspending authorize and logout, and a StateFlow that
 * always holds a current AuthState.
 */
package lp

import kotlinx.coroutines.flow.StateFlow
import tp.AuthToken

/** Sign-in state of the SDK's user. */
interface AuthFacade {
    fun isAuthorized(): Boolean
    suspend fun authorize(token: AuthToken)
    suspend fun logout()
    fun getAuthState(): StateFlow<AuthState>

    sealed class AuthState {
        object AuthStateAuthorized : AuthState()
        data class AuthStateUnauthorized(val token: AuthToken) : AuthState()
    }
}
