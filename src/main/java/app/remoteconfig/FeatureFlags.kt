/*
 * Declares remote flag checks and an update fetch for an implementation to supply; only
 * isRemoteLogEnabled has a body, returning isLogEnabled().
 */
package app.remoteconfig

/**
 * The app's remote flags and versions, as RemoteConfigRepository reads them from Firebase Remote
 * Config or, when overridden outside release builds, from the locally stored values.
 */
interface FeatureFlags {
    /**
     * Reports its outcome through the callback's Boolean rather than a return value.
     */
    fun fetchUpdates(onDataUpdated: (Boolean) -> Unit)

    fun isRateAppEnabled(): Boolean

    fun isPushEnabled(): Boolean

    fun isWelcomeScreenEnabled(): Boolean

    fun isUpdateAlertCritical(): Boolean

    fun isLogEnabled(): Boolean

    fun isNewVersionAvailable(): Boolean

    /** The remote log flag under the name AnalyticsManager reads it by. */
    fun isRemoteLogEnabled(): Boolean = isLogEnabled()
}
