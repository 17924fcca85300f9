/*
 * Pairs a consultant icon URL with its list of social buttons.
 */
package ru.ixvaza.rest.data

data class PersonalConsultant(
    val iconUrl: String,
    val buttonsUrls: List<SocialButton>,
)
