/*
 * Turns off edit mode on the passed digital or physical card, keeping all other fields.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

class ResetCardEditMode : (GiftCard) -> GiftCard {
    override fun invoke(currentCard: GiftCard): GiftCard = when(currentCard) {
        is GiftCard.DigitalCard -> currentCard.copy(isInEditMode = false)
        is GiftCard.PhysicalCard -> currentCard.copy(isInEditMode = false)
    }
}
