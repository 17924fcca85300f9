/*
 * Sends a chosen CardNominal for a card to GiftCardsViewModel.handleAction as a CardNominal
 * action. Unlike most card handlers here, it accepts any GiftCard, not only a DigitalCard.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.CardNominal
import ru.ixvaza.giftcards.model.GiftCard

internal class CardNominalHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard, CardNominal) -> Unit {

    override fun invoke(card: GiftCard, nominal: CardNominal) {
        dispatchCardNominal(card, nominal)
    }

    private fun dispatchCardNominal(
        card: GiftCard,
        nominal: CardNominal,
    ) = model.handleAction(
        action = GiftCardsAction.CardNominal(
            card = card,
            nominal = nominal,
        )
    )
}
