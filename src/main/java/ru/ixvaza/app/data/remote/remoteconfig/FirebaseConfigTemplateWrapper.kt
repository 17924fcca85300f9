/*
 * Reads debug text fields and feature flags from one of two sources, picked on every call by the
 * build mode: the preferences storage when remote config is off, the remote config manager
 * otherwise. Since the mode is checked per read, nothing here caches which source was used.
 */
package ru.ixvaza.app.data.remote.remoteconfig

import buildmode.BuildMode
import configtemplate.RemoteConfigTemplate
import firebaseconfig.DebugTextField
import firebaseconfig.FeatureFlag
import firebaseconfig.FirebaseConfigManager
import ru.ixvaza.storage.PreferencesStorage

class FirebaseConfigTemplateWrapper(
    private val firebaseConfigManager: FirebaseConfigManager,
    private val preferencesStorage: PreferencesStorage
) : RemoteConfigTemplate {

    // Locally stored values are used whenever remote config is turned off
    private fun shouldUseLocalStorage(): Boolean = !BuildMode.isRemoteConfigEnabled()

    override fun getText(textField: DebugTextField): String {
        return if (shouldUseLocalStorage())
            preferencesStorage.getField(textField)
        else
            firebaseConfigManager.getText(textField)
    }

    override fun getFlag(flag: FeatureFlag): Boolean {
        return if (shouldUseLocalStorage())
            preferencesStorage.getFlag(flag)
        else
            firebaseConfigManager.getFlag(flag)
    }


    /**
     * Refreshing always goes to the remote manager, even when reads come from local storage, and
     * the callback learns only whether the update task succeeded.
     */
    override fun updateAsync(onDataUpdated: (Boolean) -> Unit) {
        return firebaseConfigManager.update {
            onDataUpdated(it.isSuccessful)
        }
    }
}
