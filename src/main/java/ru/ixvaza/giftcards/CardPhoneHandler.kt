/*
 * Forwards a phone string entered for a digital card to GiftCardsViewModel.handleAction as a
 * CardPhone action.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardPhoneHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard, String) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard, phone: String) {
        dispatchCardPhone(card, phone)
    }

    /**
     * No formatting or validation happens here; the string reaches the action unchanged.
     */
    private fun dispatchCardPhone(card: GiftCard.DigitalCard, phone: String) =
        model.handleAction(
            action = GiftCardsAction.CardPhone(
                card = card,
                phone = phone,
            )
        )
}
