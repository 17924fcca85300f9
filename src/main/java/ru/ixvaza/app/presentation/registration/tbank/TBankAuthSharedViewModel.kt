/*
 * Runs T-Bank sign-in for a screen. It creates TinkoffPartnerAuth once, exposes whether the option
 * should be shown as a state flow, and sends one-off events through channels. initTinkoffAuth or
 * handleTinkoffRedirect must run before checkTinkoffAvailability, because that method reads the
 * lateinit client without a guard. A redirect URI with SUCCESS status is exchanged for a pending
 * code. An OpenID code is then requested, and its nonce and the pending code are used to log in,
 * with the states published on authFlow.
 */
package ru.ixvaza.app.presentation.registration.tbank

import android.net.Uri
import androidx.lifecycle.viewModelScope
import extensions.orDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.ixvaza.app.IxvazaApp
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.graphql.model.OpenIdProvider
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import ru.ixvaza.app.presentation.base.BaseViewModel
import app.core.result.Result2 as UiState
import ru.tinkoff.core.tinkoffId.TinkoffIdStatusCode
import ru.tinkoff.core.tinkoffId.error.TinkoffRequestException
import tinkoff.PendingCode
import tinkoff.TinkoffPartnerAuth

/**
 * Общий ViewModel для авторизации через Т-Банк.
 */
class TBankAuthSharedViewModel(
    val authorizeRepository: AuthorizeRepository,
    private val remoteConfigHandler: RemoteConfigHandler,
) : BaseViewModel() {

    companion object

    /**
     * Reading this before initTinkoffAuth has run throws UninitializedPropertyAccessException.
     */
    private lateinit var tinkoffPartnerAuth: TinkoffPartnerAuth

    /**
     * True only when the T-Bank app is available and the TBANK_ID_ENABLED flag is on, and
     * recomputed on each check.
     */
    private val dialogVisibleState = MutableStateFlow(false)
    val dialogVisibleFlow: StateFlow<Boolean> = dialogVisibleState

    /**
     * Carries the states of the OpenID code request started in generateTinkoffCode.
     */
    private val codeChannel = Channel<UiState<Any>>()
    private val authChannel = Channel<UiState<Any>>()
    
    /** Канал для передачи события авторизации в UI */
    val authFlow = authChannel.receiveAsFlow()

    /**
     * A default Channel is rendezvous, so each send waits until the UI collects openAppFlow.
     */
    private val openAppChannel = Channel<TinkoffPartnerAuth>()
    
    /** Канал для открытия приложения Т-Банк */
    val openAppFlow = openAppChannel.receiveAsFlow()

    /**
     * Holds the result of the last successful exchange, and stays null until one happens.
     */
    private var pendingCode: PendingCode? = null

    /**
     * Uses the same condition as handleTinkoffAvailability but never opens the app.
     */
    fun checkTinkoffAvailability() {
        if (tinkoffPartnerAuth.isAvailable() &&
            remoteConfigHandler.isFlagEnabled(FeatureFlags.TBANK_ID_ENABLED)
        ) {
            showTinkoffDialog()
        } else {
            hideTinkoffDialog()
        }
    }

    fun initTinkoffAuth(openApp: Boolean) {
        // Later calls reuse the client and only re-evaluate visibility, optionally opening the
        // app.
        if (::tinkoffPartnerAuth.isInitialized) {
            handleTinkoffAvailability(openApp)
            return
        }
        tinkoffPartnerAuth = TinkoffPartnerAuth(
            context = IxvazaApp.instance,
            authClientId = "YOUR_TBANK_CLIENT_ID",
            redirectUri = "exampleapp://auth/openid/tinkoffid"
        )
        handleTinkoffAvailability(openApp)
    }

    private fun handleTinkoffAvailability(openApp: Boolean) {
        if (tinkoffPartnerAuth.isAvailable() &&
            remoteConfigHandler.isFlagEnabled(FeatureFlags.TBANK_ID_ENABLED)
        ) {
            showTinkoffDialog()
            if (openApp) openTinkoffApp()
        } else {
            hideTinkoffDialog()
        }
    }

    fun handleTinkoffRedirect(uri: Uri?) {
        // Ensures the client exists and refreshes the dialog state without opening the app, even
        // when the URI is null.
        initTinkoffAuth(false)
        uri ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val code = tinkoffPartnerAuth.getStatusCode(uri)
            // Any other status code ends the coroutine without sending anything.
            if (code == TinkoffIdStatusCode.SUCCESS) {
                try {
                    // getOrThrow turns a failed exchange result into an exception, which the catch
                    // below handles.
                    pendingCode = tinkoffPartnerAuth.exchange(uri).getOrThrow()
                    generateTinkoffCode(pendingCode)
                } catch (e: TinkoffRequestException) {
                    // Ошибка авторизации через Т-Банк
                }
            }
        }
    }

    private fun hideTinkoffDialog() {
        dialogVisibleState.value = false
    }

    private fun showTinkoffDialog() {
        dialogVisibleState.value = true
    }

    private fun openTinkoffApp() {
        // The send suspends until it is received, so it runs in its own coroutine instead of
        // blocking the caller.
        viewModelScope.launch {
            openAppChannel.send(tinkoffPartnerAuth)
        }
    }

    private fun authViaTinkoff(pendingCode: PendingCode?, tbankCode: String) {
        // The token comes from orDefault applied to the pending code's value, and the nonce comes
        // from the freshly requested OpenID code.
        authChannel.launchLoadData {
            authorizeRepository.loginViaOpenId(
                token = pendingCode?.value.orDefault(),
                nonce = tbankCode,
                type = OpenIdProvider.TBankId
            )
        }
    }

    private fun generateTinkoffCode(pendingCode: PendingCode?) {
        codeChannel.launchLoadData {
            // Loading goes out on authChannel before the code request, so the UI can show progress
            // for the whole chain.
            authChannel.send(UiState.loading())
            val code = authorizeRepository.getOpenIdCode(OpenIdProvider.TBankId)
            // Login starts only after a code was obtained; a failed request has thrown above and
            // aborts the step.
            authViaTinkoff(pendingCode, code.nonce)
            // The code becomes the result published on codeChannel.
            code
        }
    }
}
