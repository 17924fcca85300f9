/*
 * Links a social type, which supplies icon and label, to its URL.
 */
package ru.ixvaza.rest.data

data class SocialButton(
    val type: SocialType,
    val url: String,
)
