/*
 * Forwards a message typed for a digital card to GiftCardsViewModel.handleAction as a CardMessage
 * action, as a function object usable wherever a (card, String) callback is expected.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardMessageHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard, String) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard, message: String) {
        dispatchCardMessage(card, message)
    }

    /**
     * The string is passed unchanged, with no trimming or length check here.
     */
    private fun dispatchCardMessage(card: GiftCard.DigitalCard, message: String) =
        model.handleAction(
            action = GiftCardsAction.CardMessage(
                card = card,
                message = message,
            )
        )
}
