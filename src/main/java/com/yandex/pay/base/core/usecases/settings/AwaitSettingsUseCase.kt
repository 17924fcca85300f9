/*
 * Suspends until the settings state flow holds something other than Empty, then returns the
 * settings in that state or null. The flow comes from an extension on the injected use case, and
 * the work runs on the default dispatcher.
 */
package com.yandex.pay.base.core.usecases.settings

import com.yandex.pay.base.architecture.usecases.UseCase
import fj.Settings
import fj.SettingsState
import kotlinx.coroutines.flow.first
import pk.GetSettingsStateFlowUseCase
import pq.CoroutineDispatchers
import ri.settingsStateFlow

internal class AwaitSettingsUseCase(
    private val getSettingsStateFlowUseCase: GetSettingsStateFlowUseCase,
    dispatchers: CoroutineDispatchers,
) : UseCase<Unit, Settings?>(dispatchers.default) {

    /**
     * A Loading state also ends the wait, so the caller can get null while settings are still
     * loading. An Error state still returns its stored settings.
     */
    override suspend fun doExecute(parameters: Unit): Settings? {
        return getSettingsStateFlowUseCase.settingsStateFlow()
            .first { it !is SettingsState.Empty }
            .let { state ->
                when (state) {
                    is SettingsState.Empty, is SettingsState.Loading -> null
                    is SettingsState.Error -> state.settings
                    is SettingsState.Loaded -> state.settings
                }
            }
    }
}
