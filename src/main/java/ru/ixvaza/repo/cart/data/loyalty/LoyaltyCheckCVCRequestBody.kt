package ru.ixvaza.repo.cart.data.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Тело запроса на проверку CVC карты лояльности
 */
data class LoyaltyCheckCVCRequestBody(
    val phone: String,
    val code: String,
    val card: String,
    val cvc: String,
    @field:SerializedName("full_card_number") val fullCardNumber: String
)
