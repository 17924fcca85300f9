/*
 * Collects every debug text field and feature flag from the template into a fresh snapshot, and
 * tracks whether a forced refresh is running. Single-value lookups rebuild the whole snapshot and
 * read one entry from it. A forced update raises the running flag, starts the template's async
 * update, then clears the flag and passes a rebuilt snapshot to the caller, which releases anyone
 * suspended in awaitUpdate.
 */
package ru.ixvaza.remote_config

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ru.ixvaza.remote_config.domain.DebugTextFields
import ru.ixvaza.remote_config.domain.FeatureFlags
import configtemplate.RemoteConfigTemplate
import firebaseconfig.DebugTextField
import firebaseconfig.FeatureFlag
import firebaseconfig.RemoteConfigSnapshot

class RemoteConfigHandler(private val remoteConfigTemplate: RemoteConfigTemplate) {

    // true while a forced update is in progress
    private val updateState = MutableStateFlow(false)

    // Suspends until no forced update is in progress
    suspend fun awaitUpdate(): Boolean {
        // The filter lets only false through, so the result is always false; if no update is
        // running, it returns at once.
        return updateState.filter { !it }.first()
    }

    fun buildConfig(): RemoteConfigSnapshot {
        // Each map is keyed by the entry's key string, so two entries with the same key would
        // leave only the later value.
        val debugTexts = HashMap<String, String>()
        for (field in DebugTextFields.entries) {
            debugTexts[field.key] = remoteConfigTemplate.getText(field)
        }
        val flags = HashMap<String, Boolean>()
        for (flag in FeatureFlags.entries) {
            flags[flag.key] = remoteConfigTemplate.getFlag(flag)
        }
        return RemoteConfigSnapshot(
            debugTexts = debugTexts,
            flags = flags
        )
    }

    fun getDebugText(tf: DebugTextField) : String {
        // The whole snapshot is rebuilt for this single lookup, so its cost grows with the number
        // of fields and flags.
        return buildConfig().debugText(tf)
    }

    fun isFlagEnabled(flag: FeatureFlag) : Boolean {
        return buildConfig().isEnabled(flag)
    }

    fun requestForceUpdate(onDataUpdated: (RemoteConfigSnapshot) -> Unit) {
        updateState.update { true }
        remoteConfigTemplate.updateAsync {
            // The flag is cleared before the callback runs, so waiters in awaitUpdate resume even
            // if onDataUpdated throws.
            updateState.update { false }
            onDataUpdated(buildConfig())
        }
    }
}
