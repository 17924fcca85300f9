/*
 * Turns a removal request for a digital card into a CardRemoval action sent to
 * GiftCardsViewModel.handleAction; the handler keeps no state beyond the model reference.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardRemovalHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard) {
        dispatchCardRemoval(card)
    }

    private fun dispatchCardRemoval(card: GiftCard.DigitalCard) =
        model.handleAction(
            action = GiftCardsAction.CardRemoval(card = card)
        )
}
