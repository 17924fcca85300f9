/*
 * Carries phone and token as mutable strings for the OTP request.
 */
package ru.ixvaza.graphql.model.sendotp

data class SendOtpVariables(
    var phone: String,
    var token: String,
)
