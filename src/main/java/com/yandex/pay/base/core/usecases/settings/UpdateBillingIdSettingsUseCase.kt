/*
 * Writes a new billing id into the user settings. It passes a state-to-state transform to the
 * repository's update call and runs on the default dispatcher.
 */
package com.yandex.pay.base.core.usecases.settings

import com.yandex.pay.base.architecture.usecases.UseCase
import fj.SettingsState
import pq.CoroutineDispatchers
import rj.UserSettingsRepository
import vp.BillingPayload

internal class UpdateBillingIdSettingsUseCase(
    dispatchers: CoroutineDispatchers,
    private val userSettingsRepository: UserSettingsRepository
) : UseCase<BillingPayload, Unit>(dispatchers.default) {

    override suspend fun doExecute(params: BillingPayload) {
        // Empty and Loading states are returned unchanged, so the new billing id is dropped when
        // there are no settings to change.
        userSettingsRepository.update { settingsState: SettingsState ->
            when (settingsState) {
                is SettingsState.Empty,
                is SettingsState.Loading -> {
                    settingsState
                }

                is SettingsState.Error -> {
                    // An Error state becomes Loaded. For example, Error(settings) turns into
                    // Loaded(settings with billingId = params.billingId).
                    val newSettings = settingsState.settings.copy(billingId = params.billingId)
                    SettingsState.Loaded(newSettings)
                }

                is SettingsState.Loaded -> {
                    val newSettings =
                        settingsState.settings.copy(billingId = params.billingId)
                    // Copying the Loaded state keeps its other fields and only swaps in the
                    // settings with the new billing id.
                    settingsState.copy(settings = newSettings)
                }
            }
        }
    }
}
