/*
 * Three notification states, with DISABLED_BY_SYSTEM kept apart from DISABLED.
 */
package ru.ixvaza.profile.notificationsettings

enum class NotificationStatus {
    ENABLED,
    DISABLED_BY_SYSTEM,
    DISABLED
}
