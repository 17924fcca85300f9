/*
 * Bundles the user's profile fields: id, login, names, email and phone.
 */
package ru.ixvaza.app.data.model.auth

data class UserInfo(
    val email: String,
    val id: String,
    val lastName: String,
    val login: String,
    val name: String,
    val phone: String
)
