/*
 * Returns a copy of the bound card with the trimmed message; the argument passed to invoke is not
 * read.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

class CardMessageLambda(
    private val card: GiftCard.DigitalCard,
    private val message: String
) : (GiftCard) -> GiftCard?{
    override fun invoke(it: GiftCard) = card.copy(
        message = message.trim()
    )
}
