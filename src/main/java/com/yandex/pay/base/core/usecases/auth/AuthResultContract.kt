/*
 * Connects the Yandex auth SDK to the Activity Result API. The requested scopes become the SDK's
 * login intent, and the returned result becomes credentials wrapped in a Result.
 */
package com.yandex.pay.base.core.usecases.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.yandex.authsdk.YandexAuthSdk
import credentials.Credentials
import mappers.toAuthCredentials
import providers.AuthSdkProvider
import scopes.AuthScopes

/**
 * Contract that passes input/output of the [YandexAuthSdk].
 */
internal class AuthResultContract(
    authSdkProvider: AuthSdkProvider,
) : ActivityResultContract<AuthScopes, Result<Credentials?>>() {

    /**
     * The SDK is fetched and cast on first use; if the provider returns another type, that cast
     * throws.
     */
    private val authSdk by lazy { authSdkProvider.get() as YandexAuthSdk }

    override fun createIntent(context: Context, input: AuthScopes): Intent {
        return authSdk.createLoginIntent(context, input.scopes)
    }

    /**
     * runCatching turns any extraction error into a failure, and a null token gives a successful
     * null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Result<Credentials?> = runCatching {
        authSdk.extractToken(resultCode, intent)?.toAuthCredentials()
    }
}
