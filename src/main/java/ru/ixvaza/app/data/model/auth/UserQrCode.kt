/*
 * Carries a QR code string together with a flag marking it updated.
 */
package ru.ixvaza.app.data.model.auth

data class UserQrCode(
    val default: String,
    val isUpdated: Boolean
)
