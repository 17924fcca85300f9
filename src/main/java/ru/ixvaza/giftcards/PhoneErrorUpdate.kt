/*
 * Returns the card given at construction, copied with phoneError set from the model's
 * validatePhone; the card passed in is not read.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard

internal class PhoneErrorUpdate(
    private val card: GiftCard.DigitalCard,
    private val model: GiftCardsViewModel
) : (GiftCard) -> GiftCard {

    override operator fun invoke(it: GiftCard): GiftCard {
        return card.copy(phoneError = model.validatePhone(card))
    }
}
