/*
 * Abstracts a remote config source: texts and feature flags are read synchronously, while fresh
 * values are fetched in the background and reported through a callback.
 */
package configtemplate

import firebaseconfig.DebugTextField
import firebaseconfig.FeatureFlag

/** Where remote-config values come from. */
interface RemoteConfigTemplate {
    fun getText(textField: DebugTextField): String

    fun getFlag(flag: FeatureFlag): Boolean

    /** Fetches fresh values; the callback gets whether the fetch succeeded. */
    fun updateAsync(onDataUpdated: (Boolean) -> Unit)
}
