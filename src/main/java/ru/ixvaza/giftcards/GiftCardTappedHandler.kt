/*
 * Sends a GiftCardTapped action for any GiftCard to GiftCardsViewModel.handleAction;
 * CardTappedHandler, by contrast, accepts only digital cards and sends CardTapped.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class GiftCardTappedHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard) -> Unit {

    override fun invoke(card: GiftCard) {
        dispatchGiftCardTapped(card)
    }

    private fun dispatchGiftCardTapped(card: GiftCard) = model.handleAction(
        action = GiftCardsAction.GiftCardTapped(card)
    )
}
