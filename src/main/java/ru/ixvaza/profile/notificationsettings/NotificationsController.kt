/*
 * Groups the push and email controllers over one NotificationsState. reset clears the cache before
 * resetting both statuses. update refreshes the state before the two controllers recompute their
 * status.
 */
package ru.ixvaza.profile.notificationsettings

class NotificationsController(
    val push: PushNotificationController,
    val email: EmailNotificationController,
    private val notificationsState: NotificationsState
) {
    val pushController: PushNotificationController get() = push
    val emailController: EmailNotificationController get() = email

    fun reset() {
        notificationsState.clearCache()
        push.resetStatus()
        email.resetStatus()
    }

    suspend fun update() {
        notificationsState.updateAndGet()
        push.refreshStatus()
        email.getStatus()
    }
}
