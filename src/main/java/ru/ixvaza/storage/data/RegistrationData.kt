/*
 * Plain data-class record with a send time, a number and an auth id.
 */
package ru.ixvaza.storage.data

data class RegistrationData(
    val sendTime: Long,
    val number: String,
    val authId: String
)
