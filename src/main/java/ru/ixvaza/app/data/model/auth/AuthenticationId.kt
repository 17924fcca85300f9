/*
 * Wraps a single authentication identifier string as a value type.
 */
package ru.ixvaza.app.data.model.auth

data class AuthenticationId(
    val authId: String,
)
