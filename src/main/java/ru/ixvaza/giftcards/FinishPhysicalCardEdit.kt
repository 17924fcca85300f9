/*
 * Returns the constructor's card, cast to a physical card, collapsed and out of edit mode.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

class FinishPhysicalCardEdit(private val card: GiftCard) : (GiftCard) -> GiftCard {
    override fun invoke(currentCard: GiftCard): GiftCard = (card as GiftCard.PhysicalCard)
        .copy(isExpanded = false, isInEditMode = false)
}
