/*
 * Request body whose only field is the phone string.
 */
package ru.ixvaza.repo.cart.data.loyalty

data class LoyaltySmsRequestBody(
    val phone: String
)
