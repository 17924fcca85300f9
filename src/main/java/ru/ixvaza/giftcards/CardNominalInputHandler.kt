/*
 * Forwards the raw nominal text typed for a digital card to GiftCardsViewModel.handleAction as a
 * CardNominalInput action.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsAction
import ru.ixvaza.giftcards.model.GiftCard

internal class CardNominalInputHandler(
    private val model: GiftCardsViewModel,
) : (GiftCard.DigitalCard, String) -> Unit {

    override fun invoke(card: GiftCard.DigitalCard, nominal: String) {
        dispatchCardNominalInput(card, nominal)
    }

    /**
     * The text is passed as entered, without parsing, positionally as card then nominal.
     */
    private fun dispatchCardNominalInput(card: GiftCard.DigitalCard, nominal: String) =
        model.handleAction(
            action = GiftCardsAction.CardNominalInput(card, nominal),
        )
}
