/*
 * Adapts a UI callback that takes a digital card and a delivery date into one CardDeliveryDate
 * action sent to GiftCardsViewModel.handleAction.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.CardDeliveryDate
import ru.ixvaza.giftcards.model.GiftCard

internal class CardDeliveryDateHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard, CardDeliveryDate) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard, date: CardDeliveryDate) {
        dispatchCardDeliveryDate(card, date)
    }

    /**
     * Both values travel in a single action, so the view model sees which card the date belongs
     * to.
     */
    private fun dispatchCardDeliveryDate(
        card: GiftCard.DigitalCard,
        date: CardDeliveryDate,
    ) = model.handleAction(
        action = GiftCardsAction.CardDeliveryDate(
            card = card,
            date = date,
        )
    )
}
