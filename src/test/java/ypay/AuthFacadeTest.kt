package com.yandex.pay.base.data.repositories.auth

import kotlinx.coroutines.runBlocking
import lp.AuthFacade
import lp.TokenRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import tp.AuthToken

/** Signing the SDK's user in and out keeps the stored token and the state in step. */
class AuthFacadeTest {

    private class MemoryTokens(var stored: AuthToken?) : TokenRepository {
        val saved = mutableListOf<AuthToken>()
        var cleared = 0
        override fun getToken() = stored
        override fun saveToken(token: AuthToken) { stored = token; saved += token }
        override fun clearToken() { stored = null; cleared++ }
    }

    @Test
    fun aNewTokenReplacesTheStoredOneAndLogoutClearsIt() = runBlocking {
        val tokens = MemoryTokens(AuthToken("old"))
        val facade = AuthFacadeImpl(tokens)
        assertEquals(AuthFacade.AuthState.AuthStateUnauthorized(AuthToken("old")), facade.getAuthState().value)

        facade.authorize(AuthToken("old"))
        assertEquals(0, tokens.saved.size)

        facade.authorize(AuthToken("new"))
        assertEquals(1, tokens.cleared)
        assertEquals(AuthToken("new"), tokens.stored)
        assertEquals(AuthFacade.AuthState.AuthStateUnauthorized(AuthToken("new")), facade.getAuthState().value)

        facade.logout()
        assertEquals(null, tokens.stored)
        assertEquals(AuthFacade.AuthState.AuthStateAuthorized, facade.getAuthState().value)
    }

    @Test
    fun aBlankStoredTokenStartsWithoutToken() {
        val facade = AuthFacadeImpl(MemoryTokens(AuthToken(" ")))
        assertEquals(AuthFacade.AuthState.AuthStateAuthorized, facade.getAuthState().value)
    }
}
