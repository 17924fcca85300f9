/*
 * Wraps a tapped digital card in a CardTapped action for GiftCardsViewModel.handleAction; it
 * differs from CardSelectedHandler only in the action type it sends.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardTappedHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard) {
        dispatchCardTapped(card)
    }

    private fun dispatchCardTapped(card: GiftCard.DigitalCard) = model.handleAction(
        action = GiftCardsAction.CardTapped(card)
    )
}
