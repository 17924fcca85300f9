/*
 * Email notification states, including NO_EMAIL for a profile without an email.
 */
package ru.ixvaza.profile.notificationsettings

enum class EmailStatus {
    ENABLED,
    DISABLED,
    NO_EMAIL
}
