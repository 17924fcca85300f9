/*
 * Keeps the user's notification settings in memory and loads them from ProfileRepository on the
 * first read or after clearCache. setEmail and setPush rewrite only the cached copy with ENABLED
 * or DISABLED; nothing here sends those changes back to the repository.
 */
package ru.ixvaza.profile.notificationsettings

import ru.ixvaza.common.model.notifications.Notifications
import ru.ixvaza.profile.profile.ProfileRepository

/**
 * Кэш настроек уведомлений.
 */
class NotificationsState(
    private val profileRepository: ProfileRepository,
) {

    private var notifications: Notifications? = null

    suspend fun getNotifications(): Notifications = notifications ?: updateAndGet()

    fun clearCache() {
        notifications = null
    }

    suspend fun setEmail(value: Boolean) {
        val state = getNotifications().copy(
            email = if (value) {
                Notifications.Status.ENABLED
            } else {
                Notifications.Status.DISABLED
            }
        )
        notifications = state
    }

    suspend fun setPush(value: Boolean) {
        val state = getNotifications().copy(
            push = if (value) {
                Notifications.Status.ENABLED
            } else {
                Notifications.Status.DISABLED
            }
        )
        notifications = state
    }

    /**
     * When either push or email is known, the repository value is cached and returned at once.
     * Only when both are UNKNOWN does it refresh the repository and read again, and it caches that
     * second result even if it is still UNKNOWN.
     */
    suspend fun updateAndGet(): Notifications {
        val state: Notifications = profileRepository.getNotifications()
        return if (
            state.push != Notifications.Status.UNKNOWN ||
            state.email != Notifications.Status.UNKNOWN
        ) {
            state.also { notifications = state }
        } else {
            profileRepository.refreshNotifications()
            profileRepository.getNotifications().also {
                notifications = it
            }
        }
    }
}
