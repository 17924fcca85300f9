/*
 * Fixes one card into a two-argument date callback, so each picked date is reported together with
 * that card.
 */
package ru.ixvaza.giftcards

import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.GiftCard

class SelectDeliveryDateAction(
    private val onDateSelected: (GiftCard, CardDeliveryDate) -> Unit,
    private val card: GiftCard
) : (CardDeliveryDate) -> Unit {
    override fun invoke(date: CardDeliveryDate) {
        onDateSelected(card, date)
    }
}
