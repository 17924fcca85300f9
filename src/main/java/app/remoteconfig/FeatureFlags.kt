package app.remoteconfig

/**
 * The app's feature flags. Firebase Remote Config is not served here, so the flags keep the values
 * the app ships with and a fetch completes at once with them.
 */
class FeatureFlags(private val defaults: Map<String, Boolean> = DEFAULTS) {
    private fun flag(key: String) = defaults[key] ?: false

    fun isForceUpdateEnabled() = flag(FORCE_UPDATE)

    fun isUpdateAvailable() = flag(UPDATE_AVAILABLE)

    fun isReviewsEnabled() = flag(REVIEWS)

    fun isPushEnabled() = flag(PUSH)

    fun isAnalyticsEnabled() = flag(ANALYTICS)

    fun isRemoteLogEnabled() = flag(REMOTE_LOG)

    fun fetch(onComplete: () -> Unit) = onComplete()

    companion object {
        private const val FORCE_UPDATE = "force_update"
        private const val UPDATE_AVAILABLE = "update_available"
        private const val REVIEWS = "reviews_enabled"
        private const val PUSH = "push_enabled"
        private const val ANALYTICS = "analytics_enabled"
        private const val REMOTE_LOG = "remote_log_enabled"

        val DEFAULTS = mapOf(
            FORCE_UPDATE to false,
            UPDATE_AVAILABLE to false,
            REVIEWS to true,
            PUSH to true,
            ANALYTICS to true,
            REMOTE_LOG to false,
        )
    }
}
