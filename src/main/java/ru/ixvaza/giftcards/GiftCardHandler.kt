/*
 * Sends a GiftCardPressed action for any GiftCard to GiftCardsViewModel.handleAction each time the
 * callback is invoked.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class GiftCardHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard) -> Unit {

    override fun invoke(card: GiftCard) {
        dispatchGiftCard(card)
    }

    private fun dispatchGiftCard(card: GiftCard) = model.handleAction(
        action = GiftCardsAction.GiftCardPressed(card)
    )
}
