/*
 * Answers feature-flag queries either from Firebase Remote Config or from AppPrefs values.
 * fetchUpdates fetches and activates remote values asynchronously. The getters read whatever
 * values are active at the moment they are called. Boolean flags return the chosen value directly.
 * The two version flags pass the chosen version string to isNewerVersion.
 */
package app.remoteconfig

import app.config.BuildVariant
import app.extensions.isNewerVersion
import app.prefs.AppPrefs
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigRepository(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val preferencesStorage: AppPrefs,
    private val appInfoRepository: BuildVariant
) : FeatureFlags {

    // Local values from preferences replace the remote ones outside release builds when the override is on
    private fun isRemoteConfigUsed() = !appInfoRepository.isRelease && preferencesStorage.isRemoteConfigOverriden

    /**
     * Only completion matters here, so the Task's Boolean result is ignored. A successful fetch
     * that activates nothing new still reports true.
     */
    override fun fetchUpdates(onDataUpdated: (Boolean) -> Unit) {
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                onFetchComplete(onDataUpdated, it)
            }
    }

    private fun onFetchComplete(
        onDataUpdated: (Boolean) -> Unit,
        task: Task<Boolean>
    ) {
        onDataUpdated.invoke(task.isSuccessful)
    }

    override fun isRateAppEnabled(): Boolean {
        return if (isRemoteConfigUsed()) {
            preferencesStorage.localConfigRate
        } else {
            firebaseRemoteConfig.getBoolean("rate_mobile_app_enabled")
        }
    }

    override fun isPushEnabled(): Boolean {
        return if (isRemoteConfigUsed()) {
            preferencesStorage.localConfigPushEnabled
        } else {
            firebaseRemoteConfig.getBoolean("push_enabled")
        }
    }

    override fun isWelcomeScreenEnabled(): Boolean {
        return if (isRemoteConfigUsed()) {
            preferencesStorage.localConfigHelloScreen
        } else {
            firebaseRemoteConfig.getBoolean("welcome_screen_enabled")
        }
    }

    /**
     * The override reads localConfigCriticalUpdateVersion; otherwise the remote string under
     * CRITICAL_VERSION is checked.
     */
    override fun isUpdateAlertCritical(): Boolean {
        return isNewerVersion(
            if (isRemoteConfigUsed()) {
                preferencesStorage.localConfigCriticalUpdateVersion
            } else {
                firebaseRemoteConfig.getString(CRITICAL_VERSION)
            }
        )
    }

    override fun isLogEnabled(): Boolean {
        return if (isRemoteConfigUsed()) {
            preferencesStorage.localConfigLogsEnabled
        } else {
            firebaseRemoteConfig.getBoolean("log_enabled")
        }
    }

    /**
     * Follows the same pattern as the critical check, using localConfigUpdateVersion or the remote
     * string under NEW_VERSION.
     */
    override fun isNewVersionAvailable(): Boolean {
        return isNewerVersion(
            if (isRemoteConfigUsed()) {
                preferencesStorage.localConfigUpdateVersion
            } else {
                firebaseRemoteConfig.getString(NEW_VERSION)
            }
        )
    }

    /**
     * Only the two version keys are named constants; the boolean keys are written inline.
     */
    companion object {
        private const val CRITICAL_VERSION = "update_alert_critical_value"
        private const val NEW_VERSION = "update_alert_got_new_version_value"
    }

}
