/*
 * Receives Firebase Cloud Messaging callbacks and passes them on. New tokens go to Mindbox and
 * AppsFlyer. Incoming messages that carry a non-empty "uniqueKey" entry go to the Mindbox push
 * handler. Dependencies are field-injected in onCreate, and both callbacks rely on them being set.
 * For every message, the service first syncs the handler's push-enabled state with the remote
 * PUSH_ENABLED flag and makes sure the notification channel exists. A local override preference
 * can still suppress the hand-off.
 */
package ru.ixvaza.app.data.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import cloud.mindbox.mobile_sdk.Mindbox
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.android.AndroidInjection
import app.config.BuildVariant
import app.navigation3.AppsFlyerManager
import app.navigation3.MindboxPushHandler
import app.prefs.AppPrefs
import ru.ixvaza.app.R
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import javax.inject.Inject

class IxvazaFirebaseMessagingService: FirebaseMessagingService() {

    private val notificationManager by lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }
    @Inject lateinit var preferencesStorage: AppPrefs
    @Inject lateinit var pushNotificationManager: MindboxPushHandler
    @Inject lateinit var helper: BuildVariant
    @Inject lateinit var appsFlyerManager: AppsFlyerManager
    @Inject lateinit var remoteConfigHandler: RemoteConfigHandler


    override fun onCreate() {
        super.onCreate()
        // This fills the lateinit fields. Any callback reading them before this point would throw
        // UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        pushNotificationManager.setPushEnabled(remoteConfigHandler.isFlagEnabled(FeatureFlags.PUSH_ENABLED))
        createAppNotificationChannel()
        val mindboxMessageKey = "uniqueKey"
        // This is true only when the local override is on and its own push switch is on. When the
        // override is off, the value stays false, and the check below passes through the negated
        // override instead.
        val isPushEnabledInRc = preferencesStorage.isRemoteConfigOverriden && preferencesStorage.localConfigPushEnabled

        // A missing key gives null == false, which is false, so only messages with a non-empty key
        // pass. With the override on and localConfigPushEnabled false, the message is dropped even
        // if the key is present.
        if (message.data[mindboxMessageKey]?.isEmpty() == false &&
            (!preferencesStorage.isRemoteConfigOverriden || isPushEnabledInRc)) {
            pushNotificationManager.handlePush(message.data, message.data[mindboxMessageKey] ?: "")
        }
    }

    override fun onNewToken(token: String) {
        Mindbox.updateFmsToken(applicationContext, token)
        appsFlyerManager.updateToken(token)
    }

    private fun createAppNotificationChannel() {
        val appName = getString(R.string.app_name)
        // The channel id and name are both the app name. Re-registering an existing id on every
        // message keeps that channel's importance, lights and vibration settings.
        val notificationChannel =
            NotificationChannel(appName, appName, NotificationManager.IMPORTANCE_HIGH)
                .apply { this.enableLights(true) }
                .apply { this.enableVibration(true) }

        notificationManager.createNotificationChannel(notificationChannel)
    }
}
