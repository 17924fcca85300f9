/*
 * Applies user settings each time the settings state flow reaches a newly loaded value, for as
 * long as the scope given to bindOnScope stays active.
 */
package com.yandex.pay.base.data.middleware

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import fj.SettingsState
import pk.GetSettingsStateFlowUseCase
import uk.Middleware
import usecase.toStateFlows
import usersettings.UpdateUserSettingsUseCase

internal class UpdateSettingsMiddleware(
    private val getSettingsStateFlowUseCase: GetSettingsStateFlowUseCase,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) : Middleware {

    override fun bindOnScope(scope: CoroutineScope): Job {

        // distinctUntilChanged drops consecutive equal states, so the same Loaded settings are not
        // applied twice in a row.
        return getSettingsStateFlowUseCase.toStateFlows()
            .distinctUntilChanged()
            .onEach {
                // Only Loaded states call the update use case; Empty, Loading and Error are
                // deliberately no-ops.
                when (it) {
                    is SettingsState.Empty, is SettingsState.Loading -> Unit
                    is SettingsState.Error -> Unit
                    is SettingsState.Loaded -> updateUserSettingsUseCase.execute(
                        settings = it.settings
                    )
                }
            }
            .launchIn(scope)
    }
}
