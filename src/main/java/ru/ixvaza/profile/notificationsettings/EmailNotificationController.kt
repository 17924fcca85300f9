/*
 * Reports and changes the email-notification status, keeping the repository, the shared
 * NotificationsState and the status flow in step. getStatus checks the cached profile first; when
 * the email is empty it reports NO_EMAIL without reading notifications.
 */
package ru.ixvaza.profile.notificationsettings

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ru.ixvaza.common.model.notifications.Notifications
import ru.ixvaza.profile.profile.ProfileRepository

class EmailNotificationController(
    private val profileRepository: ProfileRepository,
    private val notificationsState: NotificationsState,
) : NotificationController<EmailStatus>() {

    private fun hasEmail(): Boolean = profileRepository.getCachedProfile().email.isNotEmpty()

    override suspend fun getStatus(): EmailStatus {
        return if (hasEmail()) {
            val notifications = notificationsState.getNotifications()
            val status = when (notifications.email) {
                Notifications.Status.ENABLED -> EmailStatus.ENABLED
                Notifications.Status.DISABLED -> EmailStatus.DISABLED
                // An unknown state is stored as disabled
                Notifications.Status.UNKNOWN -> {
                    // setStatus also pushes DISABLED to the flow, so the update below repeats the
                    // same value.
                    setStatus(false)
                    EmailStatus.DISABLED
                }
            }
            statusFlow().update { status }
            status
        } else {
            statusFlow().update { EmailStatus.NO_EMAIL }
            EmailStatus.NO_EMAIL
        }
    }

    override suspend fun setStatus(enable: Boolean) {
        // NonCancellable lets the repository write, the state write and the flow update all finish
        // even if the caller is cancelled partway through.
        withContext(NonCancellable) {
            profileRepository.setEmailNotifications(enable)
            notificationsState.setEmail(enable)
            val status = if (enable) EmailStatus.ENABLED else EmailStatus.DISABLED
            statusFlow().update { status }
        }
    }
}
