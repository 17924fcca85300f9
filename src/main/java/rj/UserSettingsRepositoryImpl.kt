/*
 * Keeps the settings in a state flow that starts as Empty and is exposed read-only as state.
 */
package rj

import fj.SettingsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The session's copy of the user's settings. */
internal class UserSettingsRepositoryImpl : UserSettingsRepository {
    private val mutableState = MutableStateFlow<SettingsState>(SettingsState.Empty)
    val state: StateFlow<SettingsState> = mutableState

    /**
     * update applies transform with a compare-and-set retry loop, so transform may run more than
     * once.
     */
    override suspend fun update(transform: (SettingsState) -> SettingsState) = mutableState.update(transform)
}
