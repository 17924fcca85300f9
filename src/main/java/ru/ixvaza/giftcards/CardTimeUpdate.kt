/*
 * Card transformer that moves a digital card's selected delivery date to a new hour and minute,
 * and returns physical cards unchanged.
 */
package ru.ixvaza.giftcards

import extensions.replace
import ru.ixvaza.giftcards.model.GiftCard

internal class CardTimeUpdate(
    private val hour: Int,
    private val minute: Int
) : (GiftCard) -> GiftCard {

    override operator fun invoke(card: GiftCard): GiftCard = when (card) {
        is GiftCard.DigitalCard -> {
            val oldDate = card.selectedDeliveryDate
            val newTime = oldDate.ldt.withHour(hour).withMinute(minute)
            val newDate = oldDate.copy(ldt = newTime)
            val dates = card.deliveryDates
            // The edited date takes the old date's place in deliveryDates, so the copied card
            // carries the new time.
            val newDates = dates.replace(oldDate, newDate)
            card.copy(deliveryDates = newDates)
        }

        is GiftCard.PhysicalCard -> card
    }
}
