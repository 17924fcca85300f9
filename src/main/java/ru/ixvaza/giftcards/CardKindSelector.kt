/*
 * Maps a card to a fixed string for its subtype, using an exhaustive when over DigitalCard and
 * PhysicalCard.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class CardKindSelector : (GiftCard) -> String {
    override fun invoke(card: GiftCard): String {
        return when (card) {
            is GiftCard.DigitalCard -> "digital_card"
            is GiftCard.PhysicalCard -> "physical_card"
        }
    }
}
