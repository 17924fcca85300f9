package standin.ypay

import lp.TokenRepository
import tp.AuthToken

/**
 * Stand-in for the payment SDK maker's sign-in service (Yandex ID): it answers "not signed in"
 * until a test signs in with [signIn]; the SDK keeps and clears the token through it.
 */
object YandexIdStandIn : TokenRepository {
    @Volatile
    private var token: AuthToken? = null

    /** Only a test calls this: the user is signed in with [value]. */
    fun signIn(value: String) {
        token = AuthToken(value)
    }

    override fun getToken(): AuthToken? = token

    override fun saveToken(token: AuthToken) {
        this.token = token
    }

    override fun clearToken() {
        token = null
    }
}
