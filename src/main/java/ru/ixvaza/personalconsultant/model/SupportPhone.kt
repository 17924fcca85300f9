/*
 * Pairs a support phone number with its descriptive text.
 */
package ru.ixvaza.personalconsultant.model

data class SupportPhone(
    val phone: String,
    val description: String
)
