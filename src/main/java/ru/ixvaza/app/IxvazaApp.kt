/*
 * Starts the application: the Dagger component from applicationInjector supplies the three
 * injected managers, and onCreate sets up maps, analytics, push, preferences, AppsFlyer and the
 * default error text in a fixed order. The app registers itself for activity lifecycle callbacks
 * and keeps the names of started activities. The static instance lets code without a Context reach
 * the application.
 */
package ru.ixvaza.app

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import base.BaseApplication
import com.google.gson.Gson
import com.yandex.mapkit.MapKitFactory
import dagger.android.AndroidInjector
import app.core.result.ErrorMessages
import app.injection.AppComponentImpl
import javax.inject.Inject
import ui.helpers.ActivityLifecycleListener
import app.navigation3.AnalyticsManager
import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler
import preferences.Preferences
import preferencesgson.setGson

class IxvazaApp : BaseApplication(), ActivityLifecycleListener {
    // Local class names of the activities that are currently started
    private val startedActivities = HashSet<String>()

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var pushNotificationManager: MindboxPushHandler

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    override fun applicationInjector(): AndroidInjector<out BaseApplication> {
        return AppComponentImpl
            .factory()
            .create(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The text is read again from resources so that it follows the new configuration, such as
        // a changed locale.
        showInternetError()
    }

    override fun onCreate() {
        // instance is set before super.onCreate(), so code that runs during it can already call
        // appContext().
        instance = this
        super.onCreate()
        MapKitFactory.setApiKey(getString(R.string.yandex_maps_api_key))
        // The injected lateinit managers are only read after super.onCreate(); reading one that
        // has not been injected throws UninitializedPropertyAccessException.
        analyticsManager.init()

        pushNotificationManager.initMindbox()
        registerActivityLifecycleCallbacks(this)
        initSdks()
        showInternetError()
        appsFlyerManager.init()
    }

    private fun showInternetError() {
        ErrorMessages.setDefaultErrorMessage(resources.getString(R.string.error_internet_message))
    }

    private fun initSdks() {
        val preferences = Preferences
        preferences.init(this)
        preferences.setGson(Gson())
    }

    override fun onActivityStarted(activity: Activity) {
        // Keyed by class name, so two started instances of one activity share a single entry, and
        // stopping either one removes it.
        startedActivities.add(activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity.localClassName)
    }

    companion object {
        /** The running application (the sign-in view models reach their SDKs' context through it). */
        lateinit var instance: IxvazaApp
            private set

        /**
         * Throws if called before onCreate has assigned instance.
         */
        fun appContext(): Context = instance.applicationContext
    }
}
