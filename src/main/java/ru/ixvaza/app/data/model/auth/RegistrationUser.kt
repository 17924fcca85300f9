/*
 * Mutable registration draft: coordinates start null, phone and otp start empty.
 */
package ru.ixvaza.app.data.model.auth

data class RegistrationUser(
    var lat: Double? = null,
    var lon: Double? = null,
    var phone: String = "",
    var otp: String = "",
)
