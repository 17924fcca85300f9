/*
 * Sets up Firebase Analytics, Crashlytics and remote logging according to the build variant, then
 * forwards app events to Firebase Analytics. init must run first: firebaseAnalytics is lateinit,
 * so any log or setUserId call before it throws UninitializedPropertyAccessException. Every
 * logging method builds a Bundle, falling back to Bundle.EMPTY when there are no parameters, and
 * sends it with logEvent. The user id comes either from the caller or from authorizeRepository
 * when a token is stored.
 */
package app.navigation3

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.core.os.bundleOf
import app.config.BuildVariant
import app.remoteconfig.FeatureFlags
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.initialize
import logging.Logger
import ru.ixvaza.app.data.model.analytics.AnalyticsEvent
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.managers.EventParam
import ru.ixvaza.app.managers.RemoteLog

class AnalyticsManager(
    private val application: Application,
    private val appInfoRepository: BuildVariant,
    private val authorizeRepository: AuthorizeRepository,
    private val remoteConfigTemplate: FeatureFlags,
    private val gson: Gson
) {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init() {
        firebaseAnalytics = Firebase.analytics
        // Debug is checked first, so a debug build only gets local logging and never enables
        // collection; a build that is none of debug, internal or release skips both branches and
        // gets only the analytics instance and the user id.
        when {
            appInfoRepository.isDebug -> {
                Logger.plant(Logger.DebugLogger())
                RemoteLog.instance.init(isLoggable = false, gson = gson)
            }
            appInfoRepository.isInternal || appInfoRepository.isRelease -> {
                Firebase.initialize(application)
                firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
                // Whether remote logging is active comes from the feature flags rather than the
                // build type.
                RemoteLog.instance.init(remoteConfigTemplate.isRemoteLogEnabled(), gson)
                // Hooks remote logging to the process lifecycle, so it can react to the app moving
                // between foreground and background.
                RemoteLog.instance.registerLifecycle(ProcessLifecycleOwner.get().lifecycle)
            }
        }
        // Called with no argument, so the stored account id is applied if a token exists.
        setUserId()
    }

    fun logEvent(event: String, bundle: Bundle) {
        firebaseAnalytics.logEvent(event, bundle)
    }

    fun logAnalyticsEvent(event: AnalyticsEvent) {
        // Events without data are sent with an empty bundle; otherwise the bundle carries the
        // action and label under the EventParam titles.
        val bundle = event.data?.run {
            bundleOf(
                EventParam.EVENT_ACTION.title to action,
                EventParam.EVENT_LABEL.title to label
            )
        } ?: Bundle.EMPTY

        firebaseAnalytics.logEvent(event.name, bundle)
    }

    fun logEventParam(
        event: String,
        name: String? = null,
        value: Any? = null
    ) {
        // When no name is given, value is ignored and the event is sent with no parameters; a null
        // value with a name is still put into the bundle.
        val bundle = if (name != null) {
            bundleOf(name to value)
        } else {
            Bundle.EMPTY
        }

        firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * An explicit id is used as given. With null and no stored token, it returns without touching
     * the analytics user id, so any earlier id stays set.
     */
    fun setUserId(userId: String? = null) {
        var userIdFinal = userId
        if (userIdFinal == null) {
            if (!authorizeRepository.hasToken()) {
                return
            }
            // The repository's id, converted to a string, becomes the analytics user id.
            userIdFinal = authorizeRepository.mindboxIdOrMinusOne().toString()
        }
        firebaseAnalytics.setUserId(
            userIdFinal
        )
    }

    companion object
}
