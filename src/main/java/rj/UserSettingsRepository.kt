/*
 * Settings change only through a transform from the current state to the next.
 */
package rj

import fj.SettingsState

/** Holds the user's settings state for the payment session. */
interface UserSettingsRepository {
    suspend fun update(transform: (SettingsState) -> SettingsState)
}
