package ru.ixvaza.giftcards.model

/**
 * A data class representing a nominal value of a card.
 * It includes the nominal value, type, and optional article.
 */
data class CardNominalDto (
    val nominal: Int,
    val type: String,
    val article: String? = null
)
