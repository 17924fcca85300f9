/*
 * Wraps a digital card in a CardSelected action and passes it to GiftCardsViewModel.handleAction
 * each time the callback is invoked.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardSelectedHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard) {
        dispatchCardSelected(card)
    }

    private fun dispatchCardSelected(card: GiftCard.DigitalCard) = model.handleAction(
        action = GiftCardsAction.CardSelected(card)
    )
}
