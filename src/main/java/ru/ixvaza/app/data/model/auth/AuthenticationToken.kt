/*
 * Holds a paired token and refresh token as one immutable value.
 */
package ru.ixvaza.app.data.model.auth

data class AuthenticationToken(
    val refreshToken: String,
    val token: String
)
