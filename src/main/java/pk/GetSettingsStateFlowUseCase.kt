/*
 * Hands out the settings repository's own state flow, so collectors get the current settings at
 * once and then every change.
 */
package pk

import fj.SettingsState
import kotlinx.coroutines.flow.StateFlow
import rj.UserSettingsRepositoryImpl

/** The session's settings state as it changes. */
internal class GetSettingsStateFlowUseCase(private val repository: UserSettingsRepositoryImpl) {
    fun flow(): StateFlow<SettingsState> = repository.state
}
