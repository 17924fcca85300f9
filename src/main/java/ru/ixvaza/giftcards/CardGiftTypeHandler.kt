/*
 * Adapts a callback that takes a digital card and a GiftType into a CardGiftType action forwarded
 * to GiftCardsViewModel.handleAction; the handler stores nothing besides the model.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.components.cardseettings.GiftType
import ru.ixvaza.giftcards.model.GiftCard

internal class CardGiftTypeHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard, GiftType) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard, giftType: GiftType) {
        dispatchCardGiftType(card, giftType)
    }

    /**
     * The card is sent with the type so the action names the card it targets.
     */
    private fun dispatchCardGiftType(
        card: GiftCard.DigitalCard,
        giftType: GiftType,
    ) = model.handleAction(
        action = GiftCardsAction.CardGiftType(
            card = card,
            giftType = giftType,
        )
    )
}
