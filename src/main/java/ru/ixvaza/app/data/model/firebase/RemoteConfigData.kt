/*
 * Groups five boolean flags for updates, push, the hello screen and rating.
 */
package ru.ixvaza.app.data.model.firebase

data class RemoteConfigData(
    val criticalUpdateRequired: Boolean,
    val newVersionAvailable: Boolean,
    val pushEnabled: Boolean,
    val helloScreenEnabled: Boolean,
    val rateEnabled: Boolean,
)
