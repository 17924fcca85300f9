/*
 * Builds a copy of the bound card where each delivery date equal to the chosen one is selected and
 * every other date is cleared.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.GiftCard

class CardDateLambda(
    private val card: GiftCard.DigitalCard,
    private val date: CardDeliveryDate
) : (GiftCard) -> GiftCard?{
    override fun invoke(it: GiftCard) = card.copy(deliveryDates = card.deliveryDates
        .map {
            it.copy(selected = it == date)
        }
    )
}
