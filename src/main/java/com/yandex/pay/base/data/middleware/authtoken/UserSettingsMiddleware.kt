/*
 * Sets the user settings state from each auth state the facade emits. Unauthorized asks the
 * settings use case and maps its result to a state, while authorized picks the empty state. The
 * chosen state is then written to the repository, replacing the old one.
 */
package com.yandex.pay.base.data.middleware.authtoken

import fj.Settings
import fj.SettingsState
import jk.GetUserSettingsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lp.AuthFacade
import lp.AuthFacade.AuthState
import rj.UserSettingsRepository
import uk.Middleware

internal class UserSettingsMiddleware(
    private val authFacade: AuthFacade,
    private val userSettingsRepository: UserSettingsRepository,
    private val getUserSettingsUseCase: GetUserSettingsUseCase,
) : Middleware {

    override fun bindOnScope(scope: CoroutineScope): Job {
        return authFacade.getAuthState().onEach { authState ->
            val settings = when (authState) {
                is AuthState.AuthStateUnauthorized -> initialUserSettings()
                is AuthState.AuthStateAuthorized -> createDefaultUserSettings()
            }
            userSettingsRepository.update { settings }
        }.launchIn(scope)
    }

    private suspend fun initialUserSettings(): SettingsState {
        // When getOrNull yields null, the Loading branch below is chosen; a non-null value is
        // carried inside the Error state.
        val settings: Settings? = getUserSettingsUseCase(Unit).getOrNull()
        return if (settings != null) {
            SettingsState.Error(settings)
        } else {
            SettingsState.Loading
        }
    }

    private fun createDefaultUserSettings(): SettingsState {
        return SettingsState.Empty
    }
}
