/*
 * Works out the push status from the system permission and the saved preference, publishes it to
 * the status flow, and saves a change at the server and in local state.
 */
package ru.ixvaza.profile.notificationsettings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ru.ixvaza.common.model.notifications.Notifications
import ru.ixvaza.profile.profile.ProfileRepository

/**
 * Push notifications: off by the system while the app may not post notifications, else the user's
 * choice saved at the server.
 */
class PushNotificationController(
    private val context: Context,
    private val profileRepository: ProfileRepository,
    private val notificationsState: NotificationsState,
) : NotificationController<NotificationStatus>() {

    override suspend fun getStatus(): NotificationStatus {
        val status = when {
            // The system setting comes first. While notifications are blocked for the app, the
            // saved choice is not read.
            !NotificationManagerCompat.from(context).areNotificationsEnabled() -> NotificationStatus.DISABLED_BY_SYSTEM
            // Any saved value other than ENABLED counts as DISABLED.
            notificationsState.getNotifications().push == Notifications.Status.ENABLED -> NotificationStatus.ENABLED
            else -> NotificationStatus.DISABLED
        }
        // Every read publishes its result, so collectors see a permission change made in system
        // settings after the next read.
        statusFlow().update { status }
        return status
    }

    suspend fun refreshStatus() {
        getStatus()
    }

    override suspend fun setStatus(enable: Boolean) {
        // NonCancellable lets the server call, the local save and the flow update finish even if
        // the caller is cancelled. If the server call throws, neither the local state nor the flow
        // changes.
        withContext(NonCancellable) {
            profileRepository.setPushNotifications(enable)
            notificationsState.setPush(enable)
            // ENABLED is published without checking the system permission again. A later getStatus
            // can still report DISABLED_BY_SYSTEM.
            statusFlow().update { if (enable) NotificationStatus.ENABLED else NotificationStatus.DISABLED }
        }
    }
}
