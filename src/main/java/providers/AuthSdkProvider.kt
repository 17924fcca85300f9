/*
 * Creates the auth SDK on the first get() and returns that same instance afterwards; lazy's
 * default locking makes concurrent first calls share it.
 */
package providers

import android.content.Context
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk

/** Yandex ID's SDK (authsdk) for the app's client id, made on first use. */
internal class AuthSdkProvider(private val context: Context) {
    private val sdk by lazy { YandexAuthSdk(context, YandexAuthOptions(context, false)) }

    fun get(): Any = sdk
}
