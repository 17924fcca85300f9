/*
 * Request body carrying a phone, a code and a card string together.
 */
package ru.ixvaza.repo.cart.data.loyalty

data class LoyaltyCheckGiftCardRequestBody(
    val phone: String,
    val code: String,
    val card: String
)
