/*
 * Mirrors the token repository in a state flow. The starting state is read from the stored token.
 * authorize saves a token and emits AuthStateUnauthorized holding it, while logout clears storage
 * and emits AuthStateAuthorized. Each emit follows its repository write, so getAuthState
 * collectors see a state already persisted.
 */
package com.yandex.pay.base.data.repositories.auth

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import lp.AuthFacade
import lp.TokenRepository
import tp.AuthToken

internal class AuthFacadeImpl(
    private val authTokenRepository: TokenRepository,
) : AuthFacade {

    private val authState = MutableStateFlow(initialState())

    /**
     * True only while the state is the token-holding AuthStateUnauthorized.
     */
    override fun isAuthorized(): Boolean =
        authState.value is AuthFacade.AuthState.AuthStateUnauthorized

    override suspend fun authorize(token: AuthToken) {
        val storedToken = authTokenRepository.getToken()
        // When the stored token equals the new one, neither branch matches, so nothing is saved or
        // emitted.
        when {
            storedToken == null -> storeToken(token)

            // A different token replaces the stored one only after a logout
            storedToken != token -> {
                logout()
                storeToken(token)
            }
        }
    }

    override suspend fun logout() {
        authTokenRepository.clearToken()
        authState.emit(AuthFacade.AuthState.AuthStateAuthorized)
    }

    override fun getAuthState(): StateFlow<AuthFacade.AuthState> =
        authState.asStateFlow()

    private suspend fun storeToken(token: AuthToken) {
        authTokenRepository.saveToken(token)
        authState.emit(AuthFacade.AuthState.AuthStateUnauthorized(token))
    }

    private fun initialState(): AuthFacade.AuthState {
        val storedToken = authTokenRepository.getToken()
        // A blank stored token counts as absent and starts the flow as AuthStateAuthorized.
        return if (storedToken != null && !storedToken.value.isBlank()) {
            AuthFacade.AuthState.AuthStateUnauthorized(storedToken)
        } else {
            AuthFacade.AuthState.AuthStateAuthorized
        }
    }
}
