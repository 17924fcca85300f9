/*
 * Turns incoming push payloads into grouped Android notifications, and forwards push receipt, push
 * clicks and customer login and logout to the Mindbox SDK. handlePush reports receipt, derives a
 * notification id from the payload's unique key and builds a view intent for the link. It then
 * builds and posts the notification on an IO coroutine, downloading any image first. Each posted
 * child also refreshes one shared group summary under a fixed id. setEnabled gates only
 * handlePush, not the customer operations or click reporting.
 */
package ru.ixvaza.services.facade

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import cloud.mindbox.mobile_sdk.Mindbox
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.gson.Gson
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.PushData
import ru.ixvaza.services.facade.model.createOperationBody
import ru.ixvaza.services.facade.model.toJson

class PushNotificationManager constructor(
    private val context: Context,
    private val gson: Gson
) {

    /**
     * Image downloads run on the IO dispatcher, off the caller's thread, and uncaught exceptions
     * from launched jobs go to the handler below.
     */
    private val scope = CoroutineScope(Dispatchers.IO + StackTraceExceptionHandler())
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Checked only by handlePush; false drops incoming pushes before Mindbox hears of them.
     */
    private var enabled = true

    companion object {
        private const val NOTIFICATION_GROUP_KEY = "IXVAZA_GROUP_KEY"
        /**
         * Because this id is fixed, every showNotification call replaces the one summary instead
         * of adding another.
         */
        private const val SUMMARY_NOTIFICATION_ID = 123
        private const val PICTURE_FETCH_MAX_RETRY_COUNT = 3
    }

    // Shows the group summary notification.
    private fun showNotification(intent: PendingIntent?) {
        val summaryText = R.string.app_name
        val builder = NotificationCompat.Builder(context, context.getString(summaryText))
            .setContentTitle(context.getString(summaryText))
            .setGroupSummary(true)
            .setChannelId(context.getString(summaryText))
            .setGroup(NOTIFICATION_GROUP_KEY)
            .setSmallIcon(R.drawable.ic_notification)
        if (intent != null) {
            builder.setContentIntent(intent)
        }
        notificationManager.notify(SUMMARY_NOTIFICATION_ID, builder.build())
    }

    private fun createContentIntent(pushKey: String, url: String, notificationId: Int): PendingIntent {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtras(
            bundleOf(
                "isMindboxIntent" to true,
                "pushKey" to pushKey,
                "nofificationId" to notificationId
            )
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The push key's hash is the request code, so different pushes get distinct pending
        // intents.
        val pending = PendingIntent.getActivity(context,
            pushKey.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE)
        return pending
    }

    private fun createAndShowNotification(data: PushData, intent: PendingIntent?, notificationId: Int) {
        scope.launch {
            var builder: NotificationCompat.Builder = NotificationCompat.Builder(context,
                context.getString(R.string.app_name))
                .setContentText(data.text)
                .setContentTitle(data.title) as NotificationCompat.Builder

            if (intent != null) {
                builder.setContentIntent(intent)
            }
            builder = builder.setChannelId(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(NOTIFICATION_GROUP_KEY)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data.text))

            data.imageUrl?.let { imagePath ->
                if (imagePath.isNotEmpty()) {
                    val bitmap: Bitmap? = prepareBitmap(imagePath)
                    if (bitmap != null) {
                        // A loaded image replaces the BigTextStyle set above;
                        // showBigPictureWhenCollapsed is applied only on Android 12 (S) and later.
                        builder =
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                builder.setStyle(NotificationCompat.BigPictureStyle().showBigPictureWhenCollapsed(true).bigPicture(bitmap))
                            } else {
                                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                            }
                    }
                }
            }

            // Each action is converted with the push's unique key and appended as a button.
            data.actions?.forEach { action ->
                builder.addAction(action.toNotificationAction(context, data.uniqueKey)) as NotificationCompat.Builder
            }

            // The child is posted before the summary, so the summary carries the content intent of
            // the latest push.
            notificationManager.notify(notificationId, builder.build())
            showNotification(intent)
        }
    }

    // Loads the image, retrying failed attempts up to PICTURE_FETCH_MAX_RETRY_COUNT times.
    private suspend fun prepareBitmap(url: String): Bitmap? {
        val imageLoader = ImageLoader.Builder(context).build()
        val request = ImageRequest.Builder(context)
            .data(url)
            .build()
        var retry = 0
        var bitmap: Bitmap? = null

        // retry counts every attempt, the first included: with a limit of 3 the loader runs at
        // most three times and stops at the first SuccessResult. The result is null if none
        // succeeds.
        while (bitmap == null && retry < PICTURE_FETCH_MAX_RETRY_COUNT) {
            val result = imageLoader.execute(request)
            if (result is SuccessResult) {
                bitmap = result.drawable.toBitmap()
            }
            retry++
        }
        return bitmap
    }

    fun handlePush(data: PushData, mindboxUniqueKey: String) {
        if (!enabled) return
        Mindbox.onPushReceived(context, mindboxUniqueKey)
        // The same hash serves as the notification id and the intent extra, so a second push with
        // the same unique key replaces the first notification.
        val hashCode = data.uniqueKey.hashCode()
        val intent = createContentIntent(data.uniqueKey, data.link, hashCode)
        createAndShowNotification(data, intent, hashCode)
    }

    fun cancelNotification(notificationId: Int) {
        // A count of two means, for example, the summary plus the child being cancelled, so the
        // summary goes as well.
        if (notificationManager.activeNotifications.size <= 2) {
            notificationManager.cancel(SUMMARY_NOTIFICATION_ID)
        }
        notificationManager.cancel(notificationId)
    }

    fun authorizeCustomer(id: String) {
        val data = createOperationBody(id).toJson()
        Mindbox.executeAsyncOperation(context, "Mobile.AuthorizeCustomer", data)
    }

    fun logoutCustomer(id: String) {
        val data = createOperationBody(id).toJson()
        Mindbox.executeAsyncOperation(context, "Mobile.LogoutCustomer", data)
    }

    fun handlePushClick(intent: Intent?, buttonUniqueKey: String = "") {
        intent?.let {
            // Only intents tagged by createContentIntent are reported; untagged ones, and tagged
            // ones with no push key, are ignored.
            if (it.getBooleanExtra("isMindboxIntent", false)) {
                val pushKey: String? = it.getStringExtra("pushKey")
                if (pushKey != null) {
                    Mindbox.onPushClicked(context, pushKey, buttonUniqueKey)
                }
            }
        }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }


    /**
     * Receives exceptions from jobs launched on scope and only prints their stack trace.
     */
    private class StackTraceExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
