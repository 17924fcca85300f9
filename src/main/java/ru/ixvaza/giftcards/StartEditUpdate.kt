/*
 * Card transformer, a single stateless object, that expands the card and switches it into edit
 * mode for either variant.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal object StartEditUpdate : (GiftCard) -> GiftCard {

    override operator fun invoke(card: GiftCard): GiftCard = when (card) {
        is GiftCard.DigitalCard -> card.copy(
            isExpanded = true,
            isInEditMode = true
        )

        is GiftCard.PhysicalCard -> card.copy(
            isExpanded = true,
            isInEditMode = true
        )
    }
}
