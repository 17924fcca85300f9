/*
 * Turns a Yandex login result into an app sign-in, and tells the UI when to start the Yandex login
 * and whether to show that option. A caller passes the activity result to onAuthActivityResult,
 * which takes the token from the SDK and asks the repository for an OpenID code. It then logs in
 * with the token and the code's nonce, and loading and outcome reach the UI through
 * authEventsFlow. Either prepareYandexSdk or onAuthActivityResult may create the shared SDK first.
 * The feature flag is read from remote config at construction and again on refresh.
 */
package ru.ixvaza.app.presentation.registration.yandex

import android.content.Intent
import com.yandex.authsdk.YandexAuthException
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthToken
import extensions.orDefault
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.graphql.model.OpenIdProvider
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.core.result.Result2 as UiState

class YandexAuthSharedViewModel(
    val authorizeRepository: AuthorizeRepository,
    private val remoteConfigHandler: RemoteConfigHandler
) : BaseViewModel() {

    /**
     * Created lazily by initYandexSdk; each public path checks isInitialized before reading it.
     */
    private lateinit var yandexSdk: YandexAuthSdk

    /**
     * This channel has no buffer, so trySend drops the SDK when no collector is waiting.
     */
    private val sdkEvents = Channel<YandexAuthSdk>()
    val sdkEventsFlow: Flow<YandexAuthSdk> = sdkEvents.receiveAsFlow()

    private val yandexEnabled = MutableStateFlow(
        remoteConfigHandler.isFlagEnabled(FeatureFlags.YANDEX_ID_ENABLED),
    )
    val yandexEnabledFlow: StateFlow<Boolean> = yandexEnabled

    private val codeEvents = Channel<UiState<Any>>()
    private val authEvents = Channel<UiState<Any>>()
    val authEventsFlow: Flow<UiState<Any>> = authEvents.receiveAsFlow()

    private fun authViaYandex(
        token: String,
        yandexCode: String
    ) = authEvents.launchLoadData {
        // The nonce sent here comes from getOpenIdCode, not from the Yandex token itself.
        authorizeRepository.loginViaOpenId(
            token = token,
            nonce = yandexCode,
            type = OpenIdProvider.Yandex
        )
    }

    private fun generateYandexCode(token: String) {
        // Loading is sent before the code request starts; like sdkEvents, authEvents has no
        // buffer, so this state is lost if nothing is collecting at that moment.
        authEvents.trySend(UiState.loading())
        codeEvents.launchLoadData {
            val code = authorizeRepository.getOpenIdCode(OpenIdProvider.Yandex)
            // Login starts only after the code request returns, because it needs code.nonce; the
            // code object itself becomes the result sent to codeEvents.
            authViaYandex(token = token, yandexCode = code.nonce)
            code
        }
    }

    private fun initYandexSdk() {
        val appContext = IxvazaApp.appContext()
        val options = YandexAuthOptions(appContext, false)
        yandexSdk = YandexAuthSdk(appContext, options)
    }

    private fun emitYandexSdk() {
        sdkEvents.trySend(yandexSdk)
    }

    fun setYandexEnabled(enabled: Boolean) {
        yandexEnabled.value = enabled
    }

    fun onAuthActivityResult(requestCode: Int, data: Intent?) {
        try {
            // The SDK is created here too, so this works even if prepareYandexSdk never ran.
            if (!::yandexSdk.isInitialized) {
                initYandexSdk()
            }
            // If extractToken throws YandexAuthException, no loading state or request is sent, so
            // the UI receives no event; a null token is passed through orDefault instead of
            // stopping the flow.
            val yandexToken: YandexAuthToken? = yandexSdk.extractToken(requestCode, data)
            val token: String = yandexToken?.value.orDefault()
            generateYandexCode(token)
        } catch (_: YandexAuthException) {
            // SDK errors are ignored
        }
    }

    /**
     * Overwrites any value passed earlier to setYandexEnabled with the current remote flag.
     */
    fun refreshYandexEnabled() {
        setYandexEnabled(
            remoteConfigHandler.isFlagEnabled(FeatureFlags.YANDEX_ID_ENABLED),
        )
    }

    /**
     * Example: a first call with true and the flag on creates and emits the SDK; a later call with
     * false does nothing, and yandexEnabled is left unchanged.
     */
    fun prepareYandexSdk(requestIfEnabled: Boolean) {
        // Once the SDK exists, it is re-emitted only when requestIfEnabled is set and the remote
        // flag is on.
        if (::yandexSdk.isInitialized) {
            if (requestIfEnabled && remoteConfigHandler.isFlagEnabled(FeatureFlags.YANDEX_ID_ENABLED)) {
                emitYandexSdk()
            }
            return
        }
        initYandexSdk()
        if (requestIfEnabled && remoteConfigHandler.isFlagEnabled(FeatureFlags.YANDEX_ID_ENABLED)) {
            emitYandexSdk()
        } else {
            // Reached when the caller did not ask for a request or the remote flag is off; the
            // Yandex option then follows the remote flag.
            refreshYandexEnabled()
        }
    }
}
