/*
 * Keeps one token in memory for the whole process, with no Yandex ID service behind it;
 * loginResult hands it out once.
 */
package standin.ypay

import android.content.Intent
import com.yandex.authsdk.YandexAuthToken
import lp.TokenRepository
import tp.AuthToken

/**
 * Stand-in for the Yandex ID sign-in service: it answers "not signed in" until a test signs in
 * with [signIn]. The payment SDK keeps and clears the token through it; the app's Yandex ID button
 * gets it as the answer of authsdk's login screen ([loginResult]; the SDK itself, authsdk 2.1.0,
 * is the real one).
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

    /**
     * The result data of authsdk's login screen (AuthSdkActivity): the signed-in user's token in
     * the extra that YandexAuthSdk.extractToken reads; none while no one is signed in. The user is
     * still signing in: the token is handed over, not kept, until the payment SDK keeps it
     * ([saveToken]) as it takes the sign-in.
     */
    fun loginResult(): Intent? =
        token?.let {
            token = null
            Intent().putExtra("com.yandex.authsdk.EXTRA_TOKEN", YandexAuthToken(it.value, 31_536_000L))
        }
}
