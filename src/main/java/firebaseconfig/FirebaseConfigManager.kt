/*
 * Reads remote-config values live from Firebase and refreshes them.
 */
package firebaseconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Reads flags and texts from Firebase Remote Config by their parameter names. */
class FirebaseConfigManager(private val remoteConfig: FirebaseRemoteConfig) {

    /**
     * Returns whatever Firebase holds for the key; the field's defaultValue is not used here.
     */
    fun getText(textField: DebugTextField): String = remoteConfig.getString(textField.key)

    fun getFlag(flag: FeatureFlag): Boolean = remoteConfig.getBoolean(flag.key)

    /** Fetches and activates fresh values; [onComplete] gets the finished task. */
    fun update(onComplete: (Task<Boolean>) -> Unit) {
        // The listener runs on success and on failure alike, so onComplete must check the task's
        // result itself.
        remoteConfig.fetchAndActivate().addOnCompleteListener { onComplete(it) }
    }
}
