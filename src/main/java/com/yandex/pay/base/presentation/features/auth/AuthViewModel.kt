/*
 * Drives the auth screen. At creation it reads a start option from the saved state and emits a
 * side effect asking the fragment to launch either authorization or user selection. Each flow's
 * result arrives in its own callback. Both callbacks authorize the facade with a returned token
 * and report Continue. They differ on cancel or failure, where only the authorization path logs
 * out. All work runs inside intent blocks.
 */
package com.yandex.pay.base.presentation.features.auth

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.SavedStateHandle
import credentials.Credentials as AuthorizationResult
import lp.AuthFacade
import authscreen.AuthSideEffect
import authscreen.AuthState
import authscreen.IAuthScreenSetup
import com.yandex.pay.base.core.usecases.auth.AuthResultContract
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.sendSideEffect
import il.ContactEvent
import rp.Metrica
import fp.Router
import startoptions.StartOptionsChecker
import store.StoreConfig
import dp.CardInputViewModelContract
import ni.ViewModelSource
import scopes.AuthScopes

internal class AuthViewModel(
    private val savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    router: Router,
    private val metrica: Metrica,
    private val iAuthScreenSetup: IAuthScreenSetup,
    private val authFacade: AuthFacade,
    private val authContract: AuthResultContract
) : CardInputViewModelContract<AuthState, AuthSideEffect>(
    AuthState("", iAuthScreenSetup.initialParams(), null),
    storeConfig,
    router
) {

    /**
     * Both launchers share authContract, and only the callback differs. The launcher the fragment
     * picks therefore decides which handler runs.
     */
    fun registerAuthLauncher(activityResultCaller: ActivityResultCaller): ActivityResultLauncher<AuthScopes> =
        activityResultCaller.registerForActivityResult(authContract, ::onAuthResult)

    fun registerSelectUserLauncher(activityResultCaller: ActivityResultCaller): ActivityResultLauncher<AuthScopes> =
        activityResultCaller.registerForActivityResult(authContract, ::onSelectUserResult)

    /**
     * A failed Result, a null result and a result with a null token are all treated as a cancelled
     * selection.
     */
    private fun onSelectUserResult(result: Result<AuthorizationResult?>) {
        intent {
            result.onSuccess { authResult ->
                val token = authResult?.token
                if (token != null) {
                    authFacade.authorize(token)

                    metrica.report(ContactEvent.Continue)

                    iAuthScreenSetup.onAuthorized()
                } else {
                    // Unlike onAuthResult, a cancelled selection keeps the current session. There
                    // is no logout, and the setup hears onSelectUserCanceled instead of
                    // onAuthCanceled.
                    iAuthScreenSetup.onSelectUserCanceled()
                    metrica.report(ContactEvent.Finish)
                }
            }.onFailure {
                iAuthScreenSetup.onSelectUserCanceled()
                metrica.report(ContactEvent.Finish)
            }
        }
    }

    /**
     * The token branch matches onSelectUserResult. Here, though, any outcome without a token,
     * including a failure, ends the session.
     */
    private fun onAuthResult(result: Result<AuthorizationResult?>) {
        intent {
            result.onSuccess { authResult ->
                val token = authResult?.token
                if (token != null) {
                    authFacade.authorize(token)

                    metrica.report(ContactEvent.Continue)

                    iAuthScreenSetup.onAuthorized()
                } else {
                    // Logout runs before the Finish report and the cancel callback, so the setup
                    // learns of the cancel after the session is cleared.
                    authFacade.logout()
                    metrica.report(ContactEvent.Finish)
                    iAuthScreenSetup.onAuthCanceled()
                }
            }.onFailure {
                authFacade.logout()
                metrica.report(ContactEvent.Finish)
                iAuthScreenSetup.onAuthCanceled()
            }
        }
    }

    /**
     * Runs once, at construction, so the start flow is requested as soon as the view model exists.
     */
    init {
        initViewModel(savedStateHandle)
    }

    // Starts the flow requested by the start options, defaulting to authorization.
    private fun initViewModel(savedStateHandle: SavedStateHandle) {
        intent {
            // When StartOptionsChecker finds no start options, safetyArgs is null. In that case
            // nothing is reported or emitted, and neither launcher fires.
            val safetyArgs = savedStateHandle.takeIf { StartOptionsChecker.hasStartOptions(it) }

            if (safetyArgs != null) {
                // Options marked present but with no start_options entry still count as
                // AUTHORIZATION. They report the Authorization event and emit that side effect.
                val options = safetyArgs.get<AuthStartOption>("start_options")
                    ?: AuthStartOption.AUTHORIZATION

                // Each option reports its own Metrica event before sending the side effect that
                // the fragment maps to the launcher of the same name.
                when (options) {
                    AuthStartOption.AUTHORIZATION -> {
                        metrica.report(ContactEvent.Authorization)
                        sendSideEffect(AuthSideEffect.Authorization)
                    }
                    AuthStartOption.SELECT_USER -> {
                        metrica.report(ContactEvent.SelectUser)
                        sendSideEffect(AuthSideEffect.SelectUser)
                    }
                }
            }
        }
    }

    interface SavedStateCreator : ViewModelSource.HandleViewModelSource

    companion object
}
