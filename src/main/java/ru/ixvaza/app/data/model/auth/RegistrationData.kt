/*
 * Records a phone number, its auth id and a send time together.
 */
package ru.ixvaza.app.data.model.auth

data class RegistrationData(
    val sendTime: Long,
    val number: String,
    val authId: String
)
