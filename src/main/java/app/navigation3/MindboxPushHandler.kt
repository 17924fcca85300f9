/*
 * Shows incoming Mindbox pushes as grouped system notifications and reports pushes, clicks and
 * customer log-in or log-out to the Mindbox SDK. handlePush turns the data map into PushData and
 * posts a notification whose id comes from the push key. It adds one action per parsed button,
 * then refreshes a single shared summary notification. Click intents carry isMindboxIntent and
 * pushKey extras, which handleNotificationClick reads back to report the click. The pushEnabled
 * flag gates handlePush only.
 */
package app.navigation3

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import app.config.Endpoints
import cloud.mindbox.mobile_sdk.Mindbox
import cloud.mindbox.mobile_sdk.MindboxConfiguration
import com.google.gson.Gson
import logging.Logger
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.PushButton
import ru.ixvaza.app.data.model.PushData
import ru.ixvaza.app.data.model.createOperationBody
import ru.ixvaza.app.presentation.main.MainActivity

class MindboxPushHandler(
    private val context: Context,
    private val gson: Gson,
    private val endpointRepository: Endpoints
) {

    companion object

    /**
     * Makes initMindbox a one-time call for this instance; a second call does nothing.
     */
    private var mindboxInitialized = false
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Starts true. While it is false, handlePush returns before reporting receipt to Mindbox or
     * showing anything.
     */
    private var pushEnabled = true

    fun setPushEnabled(isEnabled: Boolean) {
        pushEnabled = isEnabled
    }

    fun handlePush(dataMap: Map<String, String>, mindboxUniqueKey: String) {
        if (!pushEnabled) return

        Mindbox.onPushReceived(context, mindboxUniqueKey)

        val data = dataMap
        // Each missing key becomes an empty string, so a push without a title or message still
        // produces a notification.
        val title = data["title"] ?: ""
        val message = data["message"] ?: ""
        val clickUrl = data["clickUrl"] ?: ""
        val uniqueKey = data["uniqueKey"] ?: ""
        val imageUrl = data["imageUrl"] ?: ""
        val buttons = data["buttons"] ?: ""
        // Malformed buttons JSON is logged and leaves the list empty, and the notification is
        // still shown, only without actions.
        val buttonsData = buildList<PushButton> {
            try {
                if (buttons.isNotEmpty()) {
                    addAll(gson.fromJson(buttons, Array<PushButton>::class.java).asList())
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
        val pushData = PushData(
            message = message,
            title = title,
            clickUrl = clickUrl,
            imageUrl = imageUrl,
            null,
            buttons = buttonsData,
            uniqueKey = uniqueKey
        )
        // Pushes sharing a uniqueKey get the same id, so a later one replaces the earlier
        // notification instead of adding another.
        val id = pushData.uniqueKey.hashCode()
        showPushNotification(pushData, createClickIntent(pushData.uniqueKey, pushData.clickUrl, id), id)
    }

    fun initMindbox() {
        if (!mindboxInitialized) {
            val mindboxConfig = MindboxConfiguration
                .Builder(
                    context = this.context,
                    domain = "api.mindbox.ru",
                    endpointId = endpointRepository.appId
                )
                .subscribeCustomerIfCreated(false)
                .build()
            Mindbox.init(context, mindboxConfig)
            mindboxInitialized = true
        }
    }

    fun authorizeCustomer(id: String) {
        Mindbox.executeAsyncOperation(context, "Mobile.AuthorizeCustomer", createOperationBody(id))
    }

    fun logoutCustomer(id: String) {
        Mindbox.executeAsyncOperation(context, "Mobile.LogoutCustomer", createOperationBody(id))
    }

    /**
     * Does nothing for a null intent, for an intent without isMindboxIntent set to true, or for
     * one lacking pushKey.
     */
    fun handleNotificationClick(intent: Intent?, buttonUniqueKey: String = "") {
        intent?.let {
            if (it.getBooleanExtra("isMindboxIntent", false))
                it.getStringExtra("pushKey")?.let {
                    Mindbox.onPushClicked(
                        context,
                        it,
                        buttonUniqueKey
                    )
                }
        }
    }

    private fun showPushNotification(
        pushData: PushData,
        contentIntent: PendingIntent?,
        id: Int
    ) {
        // The channel id is the app_name string, so on newer Android versions a channel with that
        // id must exist for the notification to show.
        val notification =
            NotificationCompat.Builder(context, context.getString(R.string.app_name))
                .setContentText(pushData.message)
                .setContentTitle(pushData.title)
                .apply {
                    if (contentIntent != null) {
                        setContentIntent(contentIntent)
                    }
                }
                .setSubText(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_logo)
                .setGroup("IXVAZA_GROUP_KEY")
                .setStyle(NotificationCompat.BigTextStyle().bigText(pushData.message))
                .apply {
                    // Actions use icon 0 and each button's own key and URL, with null values
                    // replaced by empty strings, but they share the parent notification id.
                    pushData.buttons?.forEach { button ->
                        addAction(
                            0,
                            button.text,
                            createClickIntent(button.uniqueKey.orEmpty(), button.url.orEmpty(), id)
                        )
                    }
                }

        notificationManager.notify(id, notification.build())

        showSummaryNotification(contentIntent)
    }

    /**
     * Onelink URLs open as an ACTION_VIEW intent with the URL as data, while any other URL goes to
     * MainActivity in the deeplinkUrl extra. Both carry the isMindboxIntent and pushKey extras
     * that handleNotificationClick checks, plus the notification id.
     */
    private fun createClickIntent(
        uniqueKey: String,
        clickUrl: String,
        uniqueNotificationId: Int
    ): PendingIntent {
        val clickIntent: Intent
        val bundle = if (clickUrl.isOneLinkUrl()) {
            clickIntent = Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
            bundleOf(
                "isMindboxIntent" to true,
                "pushKey" to uniqueKey,
                "nofificationId" to uniqueNotificationId
            )
        } else {
            clickIntent = Intent(context, MainActivity::class.java)
            bundleOf(
                "isMindboxIntent" to true,
                "pushKey" to uniqueKey,
                "deeplinkUrl" to clickUrl,
                "nofificationId" to uniqueNotificationId
            )
        }
        clickIntent.putExtras(bundle)
        // CLEAR_TOP with SINGLE_TOP makes an existing MainActivity on top of the stack receive the
        // intent instead of a new one being created.
        clickIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The request code is the hash of uniqueKey, so clicks for different keys get separate
        // PendingIntents.
        return PendingIntent.getActivity(
            context,
            uniqueKey.hashCode(),
            clickIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * A plain substring test, so the host matches anywhere in the string.
     */
    private fun String.isOneLinkUrl(): Boolean {
        return this.contains("ixvaza.onelink.me")
    }

    private fun showSummaryNotification(contentIntent: PendingIntent?) {
        val summaryNotification = NotificationCompat.Builder(
            context,
            context.getString(R.string.app_name)
        )
            .setContentTitle(context.getString(R.string.app_name))
            .setSubText(context.getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_logo)
            .apply {
                if (contentIntent != null) {
                    setContentIntent(contentIntent)
                }
            }
            .setGroup("IXVAZA_GROUP_KEY")
            .setGroupSummary(true)
            .build()
        // Because the id is fixed at 123, every call replaces the same single summary rather than
        // adding another.
        notificationManager.notify(123, summaryNotification)
    }

    fun cancelNotification(notificationId: Int) {
        // With at most two active notifications, for example the summary plus this push, the
        // summary is cancelled too, so no empty group is left; with three or more it stays.
        if (notificationManager.activeNotifications.size <= 2) {
            notificationManager.cancel(123)
        }
        notificationManager.cancel(notificationId)
    }
}
