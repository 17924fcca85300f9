/*
 * Parses the typed custom nominal into the bound card and sets an out-of-range message unless the
 * value is between 300 and 1000000 inclusive.
 */
package ru.ixvaza.giftcards

import resources.StringIds
import ru.ixvaza.giftcards.model.GiftCard

class CustomNominalLambda(
    private val input: String,
    private val card: GiftCard.DigitalCard,
    private val model: GiftCardsViewModel
) : (GiftCard) -> GiftCard {
    override fun invoke(it: GiftCard): GiftCard {
        // Only the first seven characters are read, and input that is not a number becomes 0. For
        // example, "12345678" becomes 1234567, and "abc" becomes 0; both get the error.
        val value = input.take(7).toIntOrNull() ?: 0
        return card.copy(
            customNominal = value,
            customNominalError = if (value in 300..1000000) ""
            else model.resourcesRepository.getString(StringIds.nominalOutOfRange)
        )
    }
}
