/*
 * Opens a time selector for a digital card, prefilled with its selected delivery hour and minute.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.GiftCard
import state.CardListProvider

class OpenTimeSelector(
    private val card: GiftCard.DigitalCard
) : suspend (CardListProvider) -> CardListProvider {

    override suspend fun invoke(state: CardListProvider): CardListProvider = state
        .copy(
            dialog = CardListProvider.Dialog.TimeSelector(
                cardId = card.id,
                hour = card.selectedDeliveryDate.dateTime.hour,
                minute = card.selectedDeliveryDate.dateTime.minute,
                restrictedHour = if (card.selectedDeliveryDate.isToday) {
                    // Today's delivery date passes its own hour as the restricted hour, e.g. 14
                    // for 14:30; other dates pass 0.
                    card.selectedDeliveryDate.dateTime.hour
                } else {
                    0
                }
            ),
        )
}
