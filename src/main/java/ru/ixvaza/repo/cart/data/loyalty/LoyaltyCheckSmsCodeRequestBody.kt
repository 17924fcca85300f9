/*
 * Request body that pairs a phone string with a code string.
 */
package ru.ixvaza.repo.cart.data.loyalty

data class LoyaltyCheckSmsCodeRequestBody(
    val phone: String,
    val code: String
)
