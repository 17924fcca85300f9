/*
 * Holds a user's email and push notification settings, each as enabled, disabled or unknown.
 */
package ru.ixvaza.common.model.notifications

data class Notifications(val email: Status, val push: Status) {
    enum class Status { ENABLED, DISABLED, UNKNOWN }
}
