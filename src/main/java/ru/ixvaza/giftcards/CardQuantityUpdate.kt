/*
 * Card transformer that returns a copy of either card variant, with its quantity replaced by the
 * value fixed at construction.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardQuantityUpdate(
    private val quantity: Int
) : (GiftCard) -> GiftCard {

    override operator fun invoke(card: GiftCard): GiftCard = when (card) {
        is GiftCard.DigitalCard -> card.copy(
            quantity = quantity
        )

        is GiftCard.PhysicalCard -> card.copy(
            quantity = quantity
        )
    }
}
